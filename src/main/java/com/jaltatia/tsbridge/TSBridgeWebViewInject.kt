/*
 * Exposes an object named tsNativeBridge to the WebView's script and forwards its calls to
 * BridgeDispatcher. An async call is parsed into a BridgeRequest. It is dispatched as progressive
 * when a progress callback name is present and as plain async otherwise. Results go back by
 * evaluating bridge.callbackProgressResult or bridge.callbackFinishResult. A sync call returns the
 * dispatcher's string straight to script.
 */
package com.jaltatia.tsbridge

import android.webkit.JavascriptInterface
import bridgebean.BridgeRequest
import com.tencent.smtt.sdk.WebView
import com.jaltatia.tsbridge.broadcast.TSBroadcastManager
import app.util2.GsonUtils as JsonUtils
import log.Logger
import org.json.JSONObject

open class TSBridgeWebViewInject(private val webView: WebView) {
    companion object {
        private const val logTag = "TSBridge"
        private const val bridgeObjectName = "tsNativeBridge"
    }

    /**
     * 注入js实例对象
     */
    fun registerJsInterface() {
        // Only the @JavascriptInterface methods of this anonymous JsCallHandler can be reached
        // from script.
        webView.addJavascriptInterface(object : JsCallHandler {
            @JavascriptInterface
            override fun callAsync(method: String, arg: String) {
                Logger.debug(logTag, "method: $method, arg: $arg")
                handleAsyncCall(method, arg)
            }

            @JavascriptInterface
            override fun callSync(method: String, arg: String): String {
                Logger.debug(logTag, "method: $method, arg: $arg")
                return handleSyncCall(method, arg)
            }
        }, bridgeObjectName)
    }

    /**
     * 回传js响应数据
     * @param callbackName String，注册的js响应回调函数名称
     * @param response String，响应消息体(json字符串)
     */
    private fun sendFinishResult(callbackName: String, response: String) {
        // The callback name is quoted into a JS string literal, but response is spliced in as raw
        // code, so it must be JSON text such as {}.
        val jsCode = "bridge.callbackFinishResult(${JSONObject.quote(callbackName)}, $response, '')"
        Logger.debug(logTag, "jsCode: $jsCode")
        webView.evaluateJavascript(jsCode, null)
    }

    /**
     * 回传js响应数据
     * @param callbackName String，注册的js响应回调函数名称
     * @param response String，响应消息体(json字符串)
     */
    private fun sendProgressResult(callbackName: String, response: String) {
        val jsCode = "bridge.callbackProgressResult(${JSONObject.quote(callbackName)}, $response)"
        Logger.debug(logTag, "jsCode: $jsCode")
        webView.evaluateJavascript(jsCode, null)
    }

    private fun handleAsyncCall(method: String, arg: String) {
        // A call with an empty method or argument is dropped, and script receives no callback.
        if (method.isNotEmpty() && arg.isNotEmpty()) {
            // Event emissions skip BridgeRequest parsing and the route table; the raw arg goes to
            // the broadcast manager.
            if (method == "emitNativeEventFromJS") {
                TSBroadcastManager.getInstance().receiveFromJs(arg)
                return
            }
            val requestBean = JsonUtils.fromJson(arg, BridgeRequest::class.java)
            requestBean?.let {
                Logger.debug(logTag, "requestBean: $it")
                val requestData = requestBean.requestData?.toString() ?: ""
                // 原生服务完成回调，参数：result 层返回JSON 字符串数据
                val finishCompletion: (String) -> Unit = { result ->
                    requestBean.finishCallbackName?.let {
                        sendFinishResult(it, result)
                    }
                }
                // The elvis applies to the let result. When a progress name exists, let yields
                // Unit, so requestAsync runs only if progressCallbackName is null. Without a
                // finishCallbackName, the final result is dropped.
                val progressCallBackName = requestBean.progressCallbackName
                progressCallBackName?.let {
                    // 原生服务进度结果回调，参数：result 层返回JSON 字符串数据
                    val progressCompletion: (String) -> Unit = { result ->
                        sendProgressResult(it, result)
                    }
                    BridgeDispatcher.getInstance()
                        .requestProgressive(method, requestData, progressCompletion, finishCompletion)
                } ?: BridgeDispatcher.getInstance().requestAsync(
                    method,
                    requestData,
                    finishCompletion
                )
            }
        }
    }

    /**
     * Returns an empty string, not JSON, when input is empty or does not parse. An unknown path
     * gives BAD_CALL_JSON.
     */
    private fun handleSyncCall(method: String, arg: String): String {
        if (method.isNotEmpty() && arg.isNotEmpty()) {
            val requestBean = JsonUtils.fromJson(arg, BridgeRequest::class.java)
            requestBean?.let {
                Logger.debug(logTag, "requestBean: $it")
                val requestData = requestBean.requestData?.toString() ?: ""
                return BridgeDispatcher.getInstance().requestSync(method, requestData)
            }
        }
        return ""
    }
}
