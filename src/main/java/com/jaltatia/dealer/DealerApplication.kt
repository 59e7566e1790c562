package com.jaltatia.dealer

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Bundle
import com.jaltatia.apkdownload.ApkDownloadManager
import com.jaltatia.base.home.ActivityStack
import com.jaltatia.base.home.BaseApplication
import com.jaltatia.base.widget.toast.ToastStyle
import router.PageRouter
import toast.ToastUtils

/**
 * The dealer app's Application: sets the globals of BaseApplication and keeps ActivityStack filled.
 */
class DealerApplication : BaseApplication() {
    private val downloadManager by lazy { ApkDownloadManager(this).apply { initService() } }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        BASEINSTANCE = this
        registerActivityLifecycleCallbacks(ActivityTracker())
        ToastUtils.init(this, ToastStyle())
        PageRouter.init(this)
    }

    override fun getApkDownloadManager(): ApkDownloadManager = downloadManager

    override fun isDebuggable(): Boolean = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    private class ActivityTracker : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            ActivityStack.getInstance().pushActivity(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            ActivityStack.getInstance().removeActivity(activity)
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
