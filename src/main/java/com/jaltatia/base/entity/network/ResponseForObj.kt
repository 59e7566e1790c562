package com.jaltatia.base.entity.network

/**
 * A JSON reply {"errorCode": "...", "msg": "...", "result": ...} whose result is any JSON value.
 * The helpers also build one with errorCode and msg alone to report a failed request.
 */
class ResponseForObj<T>(val errorCode: String, val msg: String?) {
    val result: T? = null
}
