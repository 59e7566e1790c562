/*
 * Reads one integer by key from the database at dbPath through native code.
 */
package com.jaltatia.applibs.util

object TPNVRAMMigrationJNI {

    init {
        System.loadLibrary("c++_shared")
        System.loadLibrary("AppLibs")
    }

    fun getInt(
        dbPath: String,
        key: String
    ): Pair<Int, Int> {
        val result = getIntNative(
            dbPath,
            key
        )
        // First is the error code, second the value.
        return Pair(result.errorCode, result.result)
    }

    private external fun getIntNative(
        dbPath: String,
        key: String
    ): NVRAMGetIntResult
}
