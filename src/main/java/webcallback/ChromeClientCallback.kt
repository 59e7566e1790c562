/*
 * Receives the chrome client's load progress, page title and file-chooser requests for a WebView;
 * every parameter is nullable.
 */
package webcallback

import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * The browser-UI events a WebView's chrome client hands on (webview.CallbackChromeClient).
 */
interface ChromeClientCallback {
    /**
     * newProgress is the WebView's load progress, from 0 to 100.
     */
    fun onProgressChanged(view: WebView?, newProgress: Int)

    fun onReceivedTitle(view: WebView?, title: String?)

    fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean
}
