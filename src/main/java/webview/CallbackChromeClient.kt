/*
 * A WebChromeClient base that forwards progress, title and file-chooser events to an optional
 * ChromeClientCallback. Subclasses must supply onViewReady.
 */
package webview

import android.net.Uri
import webcallback.ChromeClientCallback
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

abstract class CallbackChromeClient(val callback: ChromeClientCallback?) : WebChromeClient(){
    /**
     * With no callback, progress and title events are dropped.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if(null != callback){
            callback.onProgressChanged(view, newProgress)
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String) {
        if(null != callback){
            callback.onReceivedTitle(view, title)
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        // When a callback is present, its boolean result alone decides. The superclass default is
        // used only without a callback.
        if(null != callback){
            return callback.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }

    abstract fun onViewReady(view: WebView)
}
