package com.jaltatia.tsbridge.annotation

/**
 * How JS calls a bridge method: SYNC answers callSync directly, ASYNC answers through a callback.
 */
enum class MethodType {
    SYNC,
    ASYNC
}
