/*
 * Entry points for page script: callAsync answers later through callbacks, while callSync returns
 * its string directly.
 */
package com.jaltatia.tsbridge

interface JsCallHandler {

    /**
     * 异步调用原生，通过以下接口回传数据
     * @see com.jaltatia.tsbridge.TSBridgeWebViewInject.sendFinishResult
     */
    fun callAsync(method: String, arg: String)

    /**
     * 同步调用原生，直接返回数据
     * @return String
     */
    fun callSync(method: String, arg: String): String

}
