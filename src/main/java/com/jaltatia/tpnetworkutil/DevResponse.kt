/*
 * Holds an error code and a string payload, defaulting to 0 and "".
 */
package com.jaltatia.tpnetworkutil

class DevResponse(
    val error: Int = 0,
    val data: String = ""
)
