/*
 * WebView client built on CallbackWebViewClient with a callback and request interceptors, which
 * sets itself as the view's client once the view is ready.
 */
package webview

import com.tencent.smtt.sdk.WebView
import webcallback.ClientCallback
import webcallback.RequestInterceptor

class WebClientBinder(
    webViewClientCallback: ClientCallback?,
    interceptors: List<RequestInterceptor>
) : CallbackWebViewClient(webViewClientCallback, interceptors) {
    override fun onViewReady(webView: WebView) {
        webView.webViewClient = this
    }
}
