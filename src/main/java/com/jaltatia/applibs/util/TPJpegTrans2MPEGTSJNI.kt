/*
 * Converts the JPEG at a path to MPEG-TS in native code on the IO dispatcher, telling the callback
 * on the main thread when it starts and whether it failed.
 */
package com.jaltatia.applibs.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TPJpegTrans2MPEGTSJNI {

    init {
        System.loadLibrary("c++_shared")
        System.loadLibrary("AppLibs")
    }

    interface TransCallback {

        fun onTransStart()

        fun onTransSuccess()

        fun onTransFail()
    }

    fun cloudAIJpegTrans2MPEGTS(
        jpegPath: String,
        callback: TransCallback
    ) {
        val handler = CoroutineScope(Dispatchers.Main)
        handler.launch {
            callback.onTransStart()
            val result = withContext(Dispatchers.IO) {
                cloudAIJpegTrans2MPEGTSNative(
                    jpegPath
                )
            }
            // Negative means failure; zero and above mean success.
            if (result < 0) {
                callback.onTransFail()
            } else {
                callback.onTransSuccess()
            }
        }
    }

    internal external fun cloudAIJpegTrans2MPEGTSNative(
        jpegPath: String
    ): Int
}
