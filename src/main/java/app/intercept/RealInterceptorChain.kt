/*
 * Walks a list of interceptors in order. Each proceed call hands the interceptor at index a new
 * chain pointing at index + 1, so that interceptor can continue the walk or end it.
 */
package app.intercept

import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import webcallback.InterceptorChain
import webcallback.RequestInterceptor

class RealInterceptorChain(
    @JvmField val request: WebResourceRequest,
    @JvmField val interceptors: List<RequestInterceptor>,
    @JvmField val index: Int
) : InterceptorChain {

    override fun getRequest() = request

    override fun proceed(webResourceRequest: WebResourceRequest): WebResourceResponse? {
        // Once past the last interceptor, proceed returns null, so a request that every
        // interceptor passes on gets no response.
        if (index >= interceptors.size) return null
        val next = RealInterceptorChain(webResourceRequest, interceptors, index + 1)
        val interceptor = interceptors[index]
        return interceptor.intercept(next)
    }
}
