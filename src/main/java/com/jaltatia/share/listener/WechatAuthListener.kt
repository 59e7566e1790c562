/*
 * Single-method callback that receives a nullable string authorization result.
 */
package com.jaltatia.share.listener

interface WechatAuthListener {
    fun onAuth(result: String?)
}
