package webcallback

import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse

interface InterceptorChain {
    fun getRequest(): WebResourceRequest

    /**
     * Hands the request to the next interceptor; null when none answers.
     */
    fun proceed(webResourceRequest: WebResourceRequest): WebResourceResponse?
}
