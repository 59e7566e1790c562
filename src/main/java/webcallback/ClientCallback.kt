package webcallback

import android.graphics.Bitmap
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView

/**
 * The page events a WebView's client hands on (webview.CallbackWebViewClient).
 */
interface ClientCallback {
    fun onPageStarted(view: WebView, url: String, favicon: Bitmap?)

    fun onPageFinished(view: WebView, url: String)

    fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError)

    fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError)

    /**
     * null leaves the decision to the client.
     */
    fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean?

    /**
     * null lets the interceptors, then the client, answer.
     */
    fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse?
}
