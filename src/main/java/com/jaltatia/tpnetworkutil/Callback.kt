/*
 * Declares one run() method with no arguments and no result, for implementers to supply.
 */
package com.jaltatia.tpnetworkutil

/**
 * 回调
 */
interface Callback {
    fun run()
}
