/*
 * ChromeClientCallback that does nothing: it ignores progress and title updates and declines file
 * chooser requests.
 */
package webview

import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import webcallback.ChromeClientCallback

class EmptyChromeCallback : ChromeClientCallback {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // Under the WebChromeClient convention, false means the chooser request was not taken up
        // here.
        return false
    }
}
