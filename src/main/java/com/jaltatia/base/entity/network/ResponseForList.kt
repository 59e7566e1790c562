package com.jaltatia.base.entity.network

/**
 * A JSON reply {"errorCode": "...", "msg": "...", "result": [...]} whose result is a JSON array.
 */
class ResponseForList(val errorCode: String, val msg: String?) {
    val result: List<Any?>? = null
}
