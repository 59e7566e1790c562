/*
 * Extends WebView with a per-instance id-to-view cache: findCachedView stores each non-null result
 * of searching this view and its descendants, and clearViewCache empties it.
 */
package com.jaltatia.foundation.webview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView

class TPLollipopFixedWebView : WebView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        if (viewCache.isNotEmpty()) {
            viewCache.clear()
        }
    }

    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: run {
            val view = findViewById<View>(id)
            view?.let {
                viewCache[id] = it
            }
            view
        }
    }

}
