/*
 * A WebViewClient base that forwards page and error events to an optional ClientCallback and
 * decides request interception in layers. Subclasses must supply onViewReady.
 */
package webview

import android.graphics.Bitmap
import webcallback.ClientCallback
import webcallback.RequestInterceptor
import app.intercept.RealInterceptorChain
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

abstract class CallbackWebViewClient(val callback: ClientCallback?, val interceptors: List<RequestInterceptor>)
    : WebViewClient()
{
    override fun onPageFinished(view: WebView, url: String) {
        if(null != callback) {
            callback.onPageFinished(view, url)
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        if(null != callback) {
            callback.onPageStarted(view, url, favicon)
        }
    }

    override fun onReceivedError(webView: WebView, webResourceRequest: WebResourceRequest, error: WebResourceError) {
        if(null != callback) {
            // A callback replaces the default error handling entirely. The superclass runs only
            // when no callback is set.
            return callback.onReceivedError(webView, webResourceRequest, error)
        }else{
            super.onReceivedError(webView, webResourceRequest, error)
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?,
    ) {
    }

    override fun onReceivedSslError(view: WebView, sslErrorHandler: SslErrorHandler, sslError: SslError) {
        if(null != callback) {
            // With a callback present, the SSL error is left entirely to it. The superclass
            // default applies only without a callback.
            return callback.onReceivedSslError(view, sslErrorHandler, sslError)
        }else{
            super.onReceivedSslError(view, sslErrorHandler, sslError)
        }
    }

    /**
     * The callback is asked first, and any non-null response it gives wins. Otherwise, if
     * interceptors are configured, a chain starting at index 0 processes the request and its
     * result is returned. Only with no interceptors does the superclass decide.
     */
    override fun shouldInterceptRequest(view: WebView, webResourceRequest: WebResourceRequest): WebResourceResponse? {
        val result = callback?.shouldInterceptRequest(view, webResourceRequest)
        if (result != null) {
            return result
        }
        return when {
            interceptors.isNotEmpty() -> {
                val chain = RealInterceptorChain(webResourceRequest, interceptors, 0)
                chain.proceed(webResourceRequest)
            }
            else -> {
                super.shouldInterceptRequest(view, webResourceRequest)
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, webResourceRequest: WebResourceRequest): Boolean {
        // A null result means the callback made no decision, so the superclass decides. A non-null
        // Boolean is returned as is.
        val result = callback?.shouldOverrideUrlLoading(view, webResourceRequest)
        if(null != result){
            return result
        }
        return super.shouldOverrideUrlLoading(view, webResourceRequest)
    }

    abstract fun onViewReady(view: WebView)
}
