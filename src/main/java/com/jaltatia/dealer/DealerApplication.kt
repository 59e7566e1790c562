package com.jaltatia.dealer

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Bundle
import com.jaltatia.apkdownload.ApkDownloadManager
import com.jaltatia.base.home.ActivityStack
import com.jaltatia.base.home.BaseApplication
import com.jaltatia.base.widget.toast.ToastStyle
import com.jaltatia.share.TPUmengShare
import com.jaltatia.share.bean.TP_SHARE_MEDIA
import com.jaltatia.share.bean.UMKeySecretBean
import toast.ToastUtils
import web.bridge.WebBridgeKeys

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
        TPUmengShare.getInstance().preInit(
            this, WebBridgeKeys.umengAppKey, WebBridgeKeys.umengName, hashMapOf(
                TP_SHARE_MEDIA.WEIXIN to UMKeySecretBean(WebBridgeKeys.weChatAppId, WebBridgeKeys.shareKey),
                TP_SHARE_MEDIA.SINA to UMKeySecretBean(
                    WebBridgeKeys.sinaAppKey, WebBridgeKeys.shareKey, WebBridgeKeys.sinaCallbackUrl
                )
            )
        )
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
