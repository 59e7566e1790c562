package com.jaltatia.webview.manager

import android.app.Application
import android.content.Context
import android.content.MutableContextWrapper
import android.view.ViewGroup
import browser.WebViewConfig
import com.tencent.smtt.sdk.WebView
import webcallback.ClientCallback
import webview.ChromeClientBinder
import webview.WebClientBinder

/**
 * Hands out WebViews configured as WebViewInitializer set up: settings and chrome client from the
 * config, the page's client events handed on to the config's callback. After initialize it keeps
 * config.webViewCount views made ahead; before it, views are made on demand with the defaults.
 */
class WebViewPool private constructor() {
    companion object {
        @JvmStatic
        val instance: WebViewPool by lazy { WebViewPool() }
    }

    var config = WebViewConfig()
        private set

    private var application: Application? = null
    private val idle = ArrayDeque<WebView>()

    fun initialize(config: WebViewConfig, application: Application) {
        this.config = config
        this.application = application
        config.settingParams.javaScriptEnabled = config.javaScriptEnabled
        WebView.setWebContentsDebuggingEnabled(config.debugEnabled)
        refill()
    }

    /**
     * A configured WebView bound to the page's context; onPageFinished is called after the
     * config's callback for every page that finishes loading in it.
     */
    fun obtain(context: Context, onPageFinished: (WebView, String) -> Unit): WebView {
        val webView = idle.removeFirstOrNull() ?: create(context.applicationContext)
        (webView.context as MutableContextWrapper).baseContext = context
        val callback = config.webViewClientCallback
        val pageCallback = object : ClientCallback by callback {
            override fun onPageFinished(view: WebView, url: String) {
                callback.onPageFinished(view, url)
                onPageFinished(view, url)
            }
        }
        WebClientBinder(pageCallback, config.interceptors).onViewReady(webView)
        return webView
    }

    /**
     * Destroys a view the page is done with and makes a fresh one in its place.
     */
    fun recycle(webView: WebView) {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
        refill()
    }

    private fun refill() {
        val app = application ?: return
        while (idle.size < config.webViewCount) {
            idle.addLast(create(app))
        }
    }

    private fun create(context: Context): WebView {
        val webView = WebView(MutableContextWrapper(context))
        config.webViewHandler.applySettings(webView, config.settingParams)
        ChromeClientBinder(config.webViewChromeClientCallback).onViewReady(webView)
        return webView
    }
}
