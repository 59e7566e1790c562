/*
 * Sets up the app process once, at start: it fills BaseApplication's globals, then brings up
 * toasts, routing, statistics, crash reporting, the share keys and a connectivity receiver, in
 * that order. ActivityTracker keeps ActivityStack in step with the activities created and
 * destroyed. Statistics and crash reporting both work under filesDir, and the statistics engine is
 * handed the same crash directory that the crash handlers write to. The download manager is built
 * only when getApkDownloadManager is first called.
 */
package com.jaltatia.dealer

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import app.crash.CrashReporter
import app.eventbus.BusManager
import app.prefs.PreferenceHelper
import callback.CrashCallback
import callback.CrashListener
import com.jaltatia.apkdownload.ApkDownloadManager
import com.jaltatia.base.home.ActivityStack
import com.jaltatia.base.home.BaseApplication
import com.jaltatia.base.widget.toast.ToastStyle
import com.jaltatia.constant.NetworkConnectedStatus
import com.jaltatia.crash.TPCrashReport
import com.jaltatia.crash.collector.TPCollectField
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.share.TPUmengShare
import com.jaltatia.share.bean.TP_SHARE_MEDIA
import com.jaltatia.share.bean.UMKeySecretBean
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdatastatistics.bean.TPSourceInfo
import crash.report.FieldFilter
import router.PageRouter
import toast.ToastUtils
import web.bridge.WebBridgeKeys
import java.io.File

/**
 * The dealer app's Application: sets the globals of BaseApplication, keeps ActivityStack filled,
 * starts statistics and crash reporting, hands the share keys to TPUmengShare and reports the
 * network on the event bus.
 */
class DealerApplication : BaseApplication() {
    /**
     * Lazy, so the manager and its service are set up on first use rather than at start, and only
     * once per process.
     */
    private val downloadManager by lazy { ApkDownloadManager(this).apply { initService() } }

    override fun onCreate() {
        super.onCreate()
        // These are set before the init steps below, so any of them that reads
        // BaseApplication.appContext or BASEINSTANCE finds a value.
        appContext = applicationContext
        BASEINSTANCE = this
        // Registered in Application.onCreate, ahead of the app's activities, so ActivityStack sees
        // each one from the first.
        registerActivityLifecycleCallbacks(ActivityTracker())
        ToastUtils.init(this, ToastStyle())
        PageRouter.init(this)
        startStatistics()
        startCrashReport()
        TPUmengShare.getInstance().preInit(
            this, WebBridgeKeys.umengAppKey, WebBridgeKeys.umengName, hashMapOf(
                TP_SHARE_MEDIA.WEIXIN to UMKeySecretBean(WebBridgeKeys.weChatAppId, WebBridgeKeys.shareKey),
                TP_SHARE_MEDIA.SINA to UMKeySecretBean(
                    WebBridgeKeys.sinaAppKey, WebBridgeKeys.shareKey, WebBridgeKeys.sinaCallbackUrl
                )
            )
        )
        watchNetwork()
    }

    /**
     * The statistics engine is the native library "datastatistics"; it keeps its data under
     * filesDir/DataRecord and is handed the crash report directory.
     */
    private fun startStatistics() {
        // Must come before DataRecordUtils.start, whose engine is this library; if the library is
        // missing, an UnsatisfiedLinkError ends onCreate here.
        System.loadLibrary("datastatistics")
        val sourceInfo = TPSourceInfo(
            packageName, TPAppsUtils.getAppVersionName(this), WebBridgeKeys.platformAndroid,
            Build.VERSION.RELEASE, Build.MODEL
        )
        // The name is passed only while logged in; otherwise null becomes "" through orEmpty.
        val userName = if (PreferenceHelper.getBoolean("isUserLogin")) PreferenceHelper.getString("userName") else null
        // Debug builds log from Log.DEBUG; other builds log only Log.WARN and above.
        DataRecordUtils.start(
            sourceInfo, userName.orEmpty(), File(filesDir, WebBridgeKeys.dataRecordName).path,
            File(filesDir, "crash").path, if (isDebuggable()) Log.DEBUG else Log.WARN, isDebuggable(),
            WebBridgeKeys.dataRecordAppKey, WebBridgeKeys.dataRecordAppSecret, null
        )
        // Runs after start, once the engine has its directories and keys.
        DataRecordUtils.loadEventConfig(this)
    }

    /**
     * A Java crash is written under filesDir/crash, recorded as an event and ends the process
     * (app.crash.CrashReporter); so does a native crash the crash library reports.
     */
    private fun startCrashReport() {
        // The filter lists every TPCollectField value, so no collectable field is left out.
        TPCrashReport.init(
            this, FieldFilter(arrayListOf(*TPCollectField.values())),
            CrashCallback { CrashReporter.handleJavaCrash(it) },
            CrashListener { file, userInfo -> CrashReporter.handleNativeCrash(file, userInfo) }
        )
    }

    /**
     * Posts NetworkConnectedStatus on the app's event bus whenever connectivity changes;
     * ApkDownloadService stops its downloads when the network goes.
     */
    private fun watchNetwork() {
        // Registered on the application itself and never unregistered, so it lasts as long as the
        // process.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Posts on every broadcast, even when the state is the same as last time, so
                // subscribers may see repeats.
                BusManager.getInstance().post(
                    if (TPNetworkUtils.hasNetworkConnection(context)) NetworkConnectedStatus.AVAILABLE_NETWORK
                    else NetworkConnectedStatus.UNAVAILABLE_NETWORK
                )
            }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun getApkDownloadManager(): ApkDownloadManager = downloadManager

    /**
     * True only when android:debuggable set FLAG_DEBUGGABLE in the flags bit mask.
     */
    override fun isDebuggable(): Boolean = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    private class ActivityTracker : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Pushed on create and removed on destroy, so the stack holds only activities that are
            // still alive.
            ActivityStack.getInstance().pushActivity(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            ActivityStack.getInstance().removeActivity(activity)
        }

        /**
         * The other lifecycle callbacks are not needed for the stack.
         */
        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
