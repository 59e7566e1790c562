/*
 * Checks a remote endpoint for a newer app version, keeps the version info it returns, and runs
 * the prompt, download and install steps from it. Either checkNewestAppVersion or setVersionInfo
 * has to supply that info first, because the dialog and download methods do nothing without it.
 * Each dialog can lead to startApkDownload, which passes the APK URL to the application's shared
 * download manager; that manager's callbacks then install the APK or offer to cancel. A
 * force-level version ends the process after install or cancel. "Never mind" choices are saved in
 * preferences under a key built from the version code, so later prompts for that version are
 * skipped.
 */
package com.jaltatia.dealer.mine.manager

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.jaltatia.base.constant.AppUpgradeLevel
import com.jaltatia.base.entity.network.ResponseForMap
import com.jaltatia.base.entity.network.TDCPRequest
import com.jaltatia.base.home.ActivityStack
import com.jaltatia.base.home.AppLogger
import com.jaltatia.base.home.BaseApplication
import com.jaltatia.base.util.network.ResultCallback
import com.jaltatia.base.util.network.sendPostWithCallbackInScope
import com.jaltatia.base.widget.dialog.TipsDialog
import com.jaltatia.dealer.R
import com.jaltatia.dealer.entity.upgrade.AppInformation
import com.jaltatia.dealer.entity.upgrade.AppVersionInfo
import com.jaltatia.phone.system.TPAppsUtils
import app.prefs.PreferenceHelper
import app.util2.FileUtil
import app.util2.GsonUtils
import java.io.File
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import lazy.LazyHolder

class UpgradeManager private constructor() {
    private val TAG: String = UpgradeManager::class.java.simpleName
    /**
     * The key prefix is followed by the version code, e.g. version code 215 gives
     * "app_upgrade_mind_key_215".
     */
    private val mindKeyPrefix = "app_upgrade_mind_key_"
    /**
     * Receives the server's error code after each map response, with 0 meaning the version info
     * was parsed and stored.
     */
    val upgradeLiveData = MutableLiveData<Int>()
    private val forceUpgradeLevel = AppUpgradeLevel.FORCE.value
    /**
     * Shared version state that the check writes and every dialog and download method reads; a
     * null value makes those methods return early.
     */
    private var versionInfo: AppVersionInfo? = null
    /**
     * The upgrade and force dialog listeners reset this to false; showNewVersionDialog sets it to
     * true once its version checks pass.
     */
    var isDialogShowing = false

    fun checkNewestAppVersion(scope: CoroutineScope = GlobalScope, callback: ResultCallback<String>? = null) {
        // onFinish fires before the request is sent, not when the response arrives.
        if (callback != null) callback.onFinish()
        val packageInfo = buildAppInformation()
        //send request
        val mapMap = linkedMapOf<String, Any?>()
        val request = TDCPRequest("getNewestAppVersionWithPlatform", mapMap)
        with(packageInfo) {
            mapMap.put("appPackageName", packageName)
            mapMap.put("currentVersionCode", versionCode)
            mapMap.put("platform", platform)
            mapMap.put("platformVersion", platformVersion)
        }
        PreferenceHelper.run {
            if (getBoolean("isUserLogin")) {
                // cloudUserName is sent only when the user is logged in and the stored name is
                // non-empty.
                getString("userName")?.let { if(it.isNotEmpty()) mapMap["cloudUserName"] = it }
            }
        }
        val url = BaseApplication.BASEINSTANCE.getString(R.string.BASE_APP_UPDATE_URL)
        sendPostWithCallbackInScope(scope, request, url, 1) { res ->
            if (res !is ResponseForMap) return@sendPostWithCallbackInScope
            val result = res.errorCode.toInt()
            if(result == 0) {
                // The result map is serialized back to JSON and then parsed into an
                // AppVersionInfo.
                val versionInfo = GsonUtils.fromJson(GsonUtils.toJson(res.result), AppVersionInfo::class.java)
                // The download manager learns the APK size and the force flag before any download
                // starts.
                BaseApplication.BASEINSTANCE.getApkDownloadManager().run {
                    setApkSize(versionInfo.getSize().toInt())
                    setIsForceUpgrade(versionInfo.getUpgradeLevel() == forceUpgradeLevel)
                }
                this.versionInfo = versionInfo
                upgradeLiveData.value = result
                // Success and failure both report through onError; the caller tells them apart by
                // the code, which is 0 on success.
                callback?.onError(result, "", "")
            } else {
                this.upgradeLiveData.value = result
                callback?.onError(result, "", "")
            }
        }
    }

    private fun buildAppInformation(): AppInformation = BaseApplication.BASEINSTANCE.let {
        AppInformation(
            it.packageName,
            TPAppsUtils.getAppVersionCode(it),
            TPAppsUtils.getAppVersionName(it),
            "ANDROID",
            Build.VERSION.RELEASE
        )
    }

    /**
     * With stored version code 120 and installed 118 this returns true; with no version info it
     * returns false.
     */
    fun hasNewerVersion() = versionInfo?.let { it.getVersionCode() > TPAppsUtils.getAppVersionCode(BaseApplication.BASEINSTANCE)} ?: false

    fun startApkDownload(activity: AppCompatActivity) {
        versionInfo?: return
        // A local copy of the version info is captured, so the callbacks keep the version from
        // download start even if setVersionInfo replaces it later.
        versionInfo!!.let { versionInfo->
                BaseApplication.BASEINSTANCE.getApkDownloadManager().let { apkDownloadManager ->
                    apkDownloadManager.apkDownloadCallback = object :
                        com.jaltatia.apkdownload.ApkDownloadCallback {
                        override fun onApkInstall(intent: Intent) {
                            // If no activity can handle the install intent, the error is only
                            // logged and the code below still runs.
                            try {
                                activity.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                AppLogger.logDebug(TAG, e.toString())
                            }

                            // For a force upgrade the app closes every activity and exits once the
                            // installer is launched, so the outdated build cannot keep running.
                            if (versionInfo.getUpgradeLevel() == forceUpgradeLevel) {
                                ActivityStack.getInstance().finishAll()
                                exitProcess(0)
                            }
                        }

                        override fun onDownloadCancel() {
                            showCancelDownloadDialog(activity)
                        }
                    }
                    // The path is the app media dir, then download, then the app name, a dash and
                    // the version name, e.g. ".../download/AppName-2.1.0.apk".
                    val savePath =
                        FileUtil.getAppMediaDirPath(activity) + File.separator + "download" + File.separator + activity.getString(
                            R.string.base_app_name
                        ) + "-" + versionInfo.getVersionName() + ".apk"
                    apkDownloadManager.downloadApk(activity, versionInfo.getAppUrl(), savePath)
                }
        }
    }

    private fun showCancelDownloadDialog(activity: AppCompatActivity) {
        versionInfo?: return
        versionInfo!!.let { versionInfo ->
                BaseApplication.BASEINSTANCE.getApkDownloadManager().let { apkDownloadManager ->
                    TipsDialog.newInstance(
                        activity.getString(R.string.about_update_app),
                        activity.getString(R.string.about_app_download_cancel_confirm), false, false
                    )
                        .setButtonText(
                            1,
                            activity.getString(R.string.about_app_download_continue)
                        )
                        .setButtonText(
                            2,
                            activity.getString(R.string.about_app_download_cancel)
                        )
                        .setButtonListener { index, tipsDialog ->
                            if (index == 2) {
                                // Button 2 cancels the download; button 1 ("continue") only closes
                                // the dialog and leaves the download running.
                                apkDownloadManager.cancelDownload()
                                // Cancelling a force upgrade ends the app, because a force-level
                                // version allows no way to keep using it.
                                if (versionInfo.getUpgradeLevel() == forceUpgradeLevel) {
                                    ActivityStack.getInstance().finishAll()
                                    exitProcess(0)
                                }
                            }
                            tipsDialog.dismiss()
                        }.show(activity.supportFragmentManager, activity.localClassName)
                }
        }
    }

    fun showUpgradeDialog(activity: AppCompatActivity, isNeedAtOncePrompt: Boolean) {
        // Nothing is shown unless the stored version code is above the installed one.
        if (!hasNewerVersion()) return
        versionInfo?: return
        val key = "$mindKeyPrefix${versionInfo?.versionCode}"
        PreferenceHelper.run {
            // A version the user already dismissed with "never mind" is never offered again by
            // this method.
            if (getBoolean(key)) return
            // The dialog appears only when an immediate prompt is requested.
            if (isNeedAtOncePrompt && !getBoolean(key)) {
                TipsDialog.newInstance(
                    activity.getString(R.string.about_update_app),
                    activity.getString(R.string.about_update_app_content), false, false
                ).setButtonTextColor(
                    2,
                    activity.getString(R.string.upgrade_immediately),
                    R.color.base_0088FF
                ).setButtonText(
                    1,
                    activity.getString(R.string.base_never_mind)
                ).setButtonListener { which, dialog ->
                    isDialogShowing = false
                    dialog.dismiss()
                    // Button 2 starts the download; any other button saves the key, so this
                    // version is not offered again.
                    if (which == 2) {
                        startApkDownload(activity)
                    } else {
                        putBoolean2(key, true)
                    }
                }.show(activity.supportFragmentManager, TAG)
            }
        }
    }

    /**
     * show apply new version dialog.
     * @param activity activity
     * @param isAutoShow is auto check the version
     * @param hasClickNeverMind if auto check the current version is click the neverMind, then ignored it
     */
    fun showNewVersionDialog(
        activity: AppCompatActivity,
        isAutoShow: Boolean,
        hasClickNeverMind: Boolean
    ) {
        versionInfo?: return
        // The method returns early when the version is not newer, or when the check is automatic
        // and the server's notify flag is 0.
        versionInfo!!.let { versionInfo->
                if (versionInfo.getVersionCode() <= TPAppsUtils.getAppVersionCode(activity)
                    || isAutoShow && versionInfo.getNeedNotify() == 0
                ) return
                val key = "$mindKeyPrefix${versionInfo.getVersionCode()}"
                // A force dialog has only the "upgrade immediately" button and ignores any saved
                // "never mind" key.
                if (versionInfo.getUpgradeLevel() == forceUpgradeLevel) {  //force upgrade
                    TipsDialog.newInstance(
                        activity.getString(R.string.about_find_new_version_app),
                        versionInfo.getVersionLog(), false, false
                    )
                        .setButtonText(
                            2,
                            activity.getString(R.string.upgrade_immediately)
                        )
                        .setButtonListener { index, dialog ->
                            isDialogShowing = false
                            dialog.dismiss()
                            if (index == 2) startApkDownload(activity)
                        }
                        .show(activity.supportFragmentManager, TAG)
                } else if (versionInfo.getUpgradeLevel() == AppUpgradeLevel.UNDEFINED.value
                        || versionInfo.getUpgradeLevel() == AppUpgradeLevel.NORMAL.value
                    ) {
                    // The normal dialog is skipped only when the caller allows "never mind" and
                    // that version's key is already saved.
                    if(!hasClickNeverMind || !PreferenceHelper.getBoolean(key)) {
                        val tipsDialog = TipsDialog.newInstanceWithSubContent(
                            activity.getString(R.string.about_find_new_version_app),
                            versionInfo.getVersionLog(),
                            if (hasClickNeverMind) activity.getString(R.string.base_never_mind) else null,
                            false,
                            false
                        )
                            .setButtonText(
                                1,
                                activity.getString(R.string.base_cancel)
                            )
                            .setButtonText(
                                2,
                                activity.getString(R.string.upgrade_immediately)
                            )
                        // The checkbox drawable is set only when a "never mind" sub-content line
                        // is shown.
                        if (hasClickNeverMind) {
                            tipsDialog.setCheckBoxDrawable(R.drawable.selector_checkbox)
                        }
                        tipsDialog.setButtonListener { index, dialog ->
                            dialog.dismiss()
                            if (index == 2) {
                                startApkDownload(activity)
                            }
                            // A checked box saves the key whichever button was pressed, so
                            // choosing "upgrade" with the box checked also stops later prompts for
                            // this version.
                            if ((tipsDialog.isChecked)) {
                                PreferenceHelper.putBoolean2(key, true)
                            }
                        }.setCancelListener {
                            // Cancelling the dialog flips the checkbox instead of closing it.
                            tipsDialog.toggleCheckBox()
                        }
                            .show(activity.supportFragmentManager, TAG)
                    }
                }
                // This is set whenever the version checks above pass, even if neither branch
                // showed a dialog.
                isDialogShowing = true
        }
    }

    fun getVersionInfo(): AppVersionInfo? = versionInfo

    /**
     * Lets a caller supply or clear version info without the network check; null turns the dialog
     * and download methods into no-ops.
     */
    fun setVersionInfo(info: AppVersionInfo?) {
        this.versionInfo = info
    }

    /**
     * The private constructor means instances come only from create, which this companion
     * overrides for LazyHolder.
     */
    companion object : LazyHolder<UpgradeManager>() {
        override fun create(): UpgradeManager = UpgradeManager()
    }
}
