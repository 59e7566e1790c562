package com.jaltatia.base.webview

import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun WebView.callJavaScript(
    methodName: String,
    param: Any,
    evaluateCallback: ((String) -> Unit)? = null
) {
    // Always posts to the main thread, which evaluateJavascript requires.
    CoroutineScope(Dispatchers.Main).launch {
        // param is inserted through its toString with no quoting, so a String argument must arrive
        // as a ready-made JS literal.
        val jsCallJavascriptMethodStr = "javascript:bridge.callJS('$methodName', $param)"
        evaluateJavascript(jsCallJavascriptMethodStr) {
            evaluateCallback?.invoke(it)
        }
    }
}

/**
 * Calls the page's JS method and hands its return value (as JSON text) to resultCallback.
 */
fun WebView.callJavaScriptForResult(methodName: String, param: Any, resultCallback: (String) -> Unit) =
    callJavaScript(methodName, param, resultCallback)
