/*
 * Declares a single invoke() method that takes no arguments and returns nothing.
 */
package com.jaltatia.tpnetworkutil

interface ActionCallback {

    fun invoke()

}
