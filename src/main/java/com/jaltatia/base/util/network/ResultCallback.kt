/*
 * Error callback with a code, optional result and message; onFinish is optional.
 */
package com.jaltatia.base.util.network

interface ResultCallback<in T> {

    fun onError(errorCode: Int, res: T?, error: String)

    fun onFinish() {
    }
}
