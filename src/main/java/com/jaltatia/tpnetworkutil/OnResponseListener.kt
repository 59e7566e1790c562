package com.jaltatia.tpnetworkutil

/**
 * Handed to the native request functions, which call OnResponse once with the reply.
 */
interface OnResponseListener<T> {
    fun OnResponse(response: T)
}
