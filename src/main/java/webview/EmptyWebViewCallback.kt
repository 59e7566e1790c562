/*
 * Default ClientCallback. It ignores page start, finish and error events, lets every URL load in
 * the view without interception, and cancels loading whenever an SSL error is reported.
 */
package webview

import android.graphics.Bitmap
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import webcallback.ClientCallback

class EmptyWebViewCallback : ClientCallback {

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

    }

    override fun onPageFinished(view: WebView, url: String) {

    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {

    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // cancel() refuses the connection on any certificate error, so pages with invalid
        // certificates do not load.
        handler.cancel()
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Returning false keeps the navigation inside this WebView.
        return false
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        // Returning null supplies no substitute response, so the request proceeds as normal.
        return null
    }
}
