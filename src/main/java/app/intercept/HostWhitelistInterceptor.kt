/*
 * Lets a web request go on down the interceptor chain only when its URL host equals a listed host
 * or is a subdomain of one. Any other request, or one with no host, gets an empty response
 * instead.
 */
package app.intercept

import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import webcallback.InterceptorChain
import webcallback.RequestInterceptor

class HostWhitelistInterceptor(
    @JvmField val legalHostUrls: Array<String>
) : RequestInterceptor {

    override fun intercept(chain: InterceptorChain): WebResourceResponse? {
        val request = chain.getRequest()
        val host = request.url.host
        if (host != null && !isNotLegalHost(host)) {
            return chain.proceed(request)
        }
        // Blocked or host-less requests get an empty response
        return WebResourceResponse(null, null, null)
    }

    fun isNotLegalHost(host: String): Boolean {
        return legalHostUrls.none { matchesLegalHost(host, it) }
    }

    private fun matchesLegalHost(host: String, legalHost: String): Boolean {
        val h = host.lowercase().trimEnd('.')
        val l = legalHost.lowercase().trim().trimStart('.').trimEnd('.')
        if (l.isEmpty()) return false
        // Both sides are lower-cased and stripped of edge dots, so a listed ".A.b." matches "a.b"
        // and "x.a.b." but not "xa.b", because a dot must come before the suffix.
        return h == l || h.endsWith(".$l")
    }
}
