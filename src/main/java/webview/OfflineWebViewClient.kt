/*
 * WebViewClient that answers requests from the offline package when it has a resource for the URL,
 * and otherwise falls back to normal loading.
 */
package webview

import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.jaltatia.offlinepackagekit.core.PackageManager

class OfflineWebViewClient : WebViewClient() {

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()

        // A null from the offline lookup hands the request to the superclass default.
        return loadOfflineResponse(url) ?: super.shouldInterceptRequest(view, request)
    }

    private fun loadOfflineResponse(url: String): WebResourceResponse? {
        // Any exception is printed and turned into null, so a failed lookup falls back to normal
        // loading instead of breaking the page.
        return try {
            PackageManager.getResourceResponse(url)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
