package webcallback

import com.tencent.smtt.export.external.interfaces.WebResourceResponse

/**
 * One link of the request chain: answers the chain's request, or hands it on with chain.proceed.
 */
interface RequestInterceptor {
    fun intercept(chain: InterceptorChain): WebResourceResponse?
}
