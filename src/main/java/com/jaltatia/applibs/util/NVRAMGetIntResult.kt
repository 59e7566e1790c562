package com.jaltatia.applibs.util

/**
 * What the native NVRAM read hands back: the error code and the value read.
 */
class NVRAMGetIntResult(val errorCode: Int, val result: Int)
