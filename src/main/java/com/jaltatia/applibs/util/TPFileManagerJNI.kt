/*
 * Wraps native file routines from AppLibs: a synchronous size query for a path, and a deletion of
 * several paths that reports start, success or failure to a callback on the main thread while the
 * native work runs on the IO dispatcher.
 */
package com.jaltatia.applibs.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TPFileManagerJNI {

    init {
        // Loaded once, when the object is first used, with c++_shared before AppLibs.
        System.loadLibrary("c++_shared")
        System.loadLibrary("AppLibs")
    }

    interface FileOperateCallback {

        fun onOperateStart()

        fun onOperateSuccess()

        fun onOperateFail()
    }

    fun fileManagerGetDirFilesSize(
        path: String
    ): Long {
        // Runs on the caller's thread and blocks it until native code returns.
        return fileManagerReqDelFilesSizeNative(path)
    }

    fun fileManagerReqDelFiles(
        path: Array<String>,
        callback: FileOperateCallback
    ) {
        val handler = CoroutineScope(Dispatchers.Main)
        handler.launch {
            callback.onOperateStart()
            val result = withContext(Dispatchers.IO) {
                fileManagerReqDelFilesNative(
                    path
                )
            }
            // Any negative native result is failure; zero or above counts as success.
            if (result < 0) {
                callback.onOperateFail()
            } else {
                callback.onOperateSuccess()
            }
        }
    }

    private external fun fileManagerReqDelFilesSizeNative(
        path: String
    ): Long

    internal external fun fileManagerReqDelFilesNative(
        path: Array<String>
    ): Int
}
