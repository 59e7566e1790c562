/*
 * An abstract application base whose subclasses must supply an APK download manager and a debug
 * flag, with process-wide static state kept in its companion object.
 */
package com.jaltatia.base.home

import android.app.Application
import android.content.Context
import com.jaltatia.apkdownload.ApkDownloadManager

abstract class BaseApplication : Application() {
    private val TAG = BaseApplication::class.java.simpleName

    companion object {
        /**
         * Both lateinit fields throw if read before something assigns them.
         */
        lateinit var appContext: Context

        lateinit var BASEINSTANCE: BaseApplication

        var currentPageId: String? = null

        var isForeground = false
    }

    //Get the object of the APK download manager
    abstract fun getApkDownloadManager(): ApkDownloadManager

    /**
     * 返回 是否开发
     */
    abstract fun isDebuggable(): Boolean
}
