/*
 * Chrome client built on CallbackChromeClient with the given callback, which sets itself as the
 * WebView's chrome client once the view is ready.
 */
package webview

import com.tencent.smtt.sdk.WebView
import webcallback.ChromeClientCallback

class ChromeClientBinder(webViewChromeClientCallback: ChromeClientCallback?) : CallbackChromeClient(webViewChromeClientCallback) {

    override fun onViewReady(webView: WebView) {
        webView.webChromeClient = this
    }
}
