/*
 * Looks up each intercepted request's full URL in the offline package and returns that response,
 * falling back to whatever the rest of the chain yields.
 */
package app.intercept

import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.jaltatia.offlinepackagekit.core.PackageManager
import webcallback.InterceptorChain
import webcallback.RequestInterceptor

class OfflinePackageInterceptor : RequestInterceptor {
    override fun intercept(chain: InterceptorChain): WebResourceResponse? {
        val request = chain.getRequest()
        // Serve from the offline package when possible, otherwise continue down the chain
        val resp = try {
            PackageManager.getResourceResponse(request.url.toString())
        } catch (e: Exception) {
            // A thrown lookup error counts as a miss, so the request still proceeds down the
            // chain.
            null
        }
        return resp ?: chain.proceed(request)
    }
}
