/*
 * Declares onPair, which receives two strings together in a single call.
 */
package com.jaltatia.tpnetworkutil

interface PairCallback {

    fun onPair(first: String, second: String)

}
