package com.jaltatia.base.entity.network

/**
 * A JSON reply {"errorCode": "...", "msg": "...", "result": {...}} whose result is a JSON object.
 */
class ResponseForMap(val errorCode: String, val msg: String?) {
    val result: Map<String, Any?>? = null
}
