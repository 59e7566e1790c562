package com.jaltatia.base.entity.network

/**
 * The outcome of a bridge download: errorCode 0 when the body came back as a stream, else the
 * failure code and message (or the server's own JSON reply).
 */
class ResponseForTsBridge(val errorCode: Int = 0, val msg: String? = null)
