/*
 * Runs an APK download through a bound ApkDownloadService and mirrors the service's callbacks into
 * atomic status and progress fields that drive a progress popup. initService must come first:
 * downloadApk does nothing while serviceInterface is null, and serviceInterface is set only when
 * onServiceConnected fires and registers DownloadClientListener. Each callback updates status or
 * progress, saves the task id in SharedPrefs and refreshes ApkDownloadPopupWindow. The popup's
 * pause button reads that saved id back to stop or restart the task. On finish, the task is
 * removed, the popup hidden and an install intent handed to apkDownloadCallback; deInitService
 * detaches the listener, unbinds and stops the service.
 */
package com.jaltatia.apkdownload

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import androidx.core.content.FileProvider
import com.jaltatia.phone.network.TPNetworkUtils
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import log.Logger
import prefs.SharedPrefs

class ApkDownloadManager(private val context: Context) {

    companion object {
        private val LOG_TAG = ApkDownloadManager::class.java.simpleName
    }

    /**
     * Read when the popup is created; it is passed in negated as canDismissOnTouchOutside, so a
     * forced upgrade gets a popup that cannot be swiped or tapped away.
     */
    private var isForceUpgrade = false
    /**
     * Set when downloadApk is called during a running download, so the next progress tick repaints
     * the popup even if it is not showing.
     */
    private var isRestartPending = false
    var apkDownloadCallback: ApkDownloadCallback? = null
    private var popupWindow: ApkDownloadPopupWindow? = null
    private var userName = ""
    /**
     * Must match the authorities of a FileProvider declared in the manifest; otherwise
     * FileProvider.getUriForFile in installApk throws IllegalArgumentException.
     */
    private var providerAuthorities = context.getString(R.string.authorities)
    private var serviceInterface: ApkDownloadServiceInterface? = null
    /**
     * Stored before the binding check in downloadApk and read in onTaskFinish; an empty value
     * skips installation.
     */
    private var downloadPath = ""
    /**
     * Nullable so deInitService can drop it after telling the service to stop calling back.
     */
    private var downloadClientListener: DownloadClientListener? = DownloadClientListener()
    /**
     * Total size shown in the popup's "done / total" text; it stays 0 until setApkSize is called.
     */
    private var apkSize = 0
    /**
     * Percent from 0 to 100 as reported by the service; reaching PROGRESS_COMPLETED turns the
     * status into COMPLETE in refreshPopupWindow.
     */
    private val progress = AtomicInteger(0)
    /**
     * Starts as CANCEL, so isDownloading is false until the service reports a task.
     */
    private val downloadStatus = AtomicInteger(DOWNLOAD_STATUS_CANCEL)

    /**
     * service配置
     */
    private var serviceConnection = object : ServiceConnection {
        // Called asynchronously after bindService, so downloads requested before this point are
        // dropped by the null check in downloadApk.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            /* 获取服务代理对象 */
            serviceInterface = ApkDownloadServiceInterface.Stub.asInterface(service)
            try {
                serviceInterface?.setDownloadListener(downloadClientListener)
            } catch (e: RemoteException) {
                Logger.e(LOG_TAG, "$e")
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            //nothing to do
        }
    }

    /**
     * 初始化service
     */
    fun initService() {
        /* 开启服务 */
        val serviceIntent = Intent(context, ApkDownloadService::class.java)
        try {
            // Starting the service as well as binding it keeps it alive after unbinding, until
            // deInitService calls stopService.
            context.startService(serviceIntent)
        } catch (e: IllegalStateException) {
            Logger.e(LOG_TAG, "$e")
        } catch (e: SecurityException) {
            Logger.e(LOG_TAG, "$e")
        }

        /* 绑定服务 */
        try {
            context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: SecurityException) {
            Logger.e(LOG_TAG, "$e")
        }
    }

    /**
     * 注销service
     */
    fun deInitService() {
        try {
            // The service-side listener is cleared first so no callbacks reach this manager after
            // teardown begins.
            serviceInterface?.setDownloadListener(null)
        } catch (e: RemoteException) {
            Logger.e(LOG_TAG, "$e")
        }
        downloadClientListener = null

        try {
            // unbindService throws IllegalArgumentException if the connection was never bound;
            // that case is only logged.
            context.unbindService(serviceConnection)
        } catch (e: IllegalArgumentException) {
            Logger.e(LOG_TAG, "$e")
        }
        try {
            context.stopService(Intent(context, ApkDownloadService::class.java))
        } catch (e: IllegalStateException) {
            Logger.e(LOG_TAG, "$e")
        } catch (e: SecurityException) {
            Logger.e(LOG_TAG, "$e")
        }
    }

    fun downloadApk(activity: Activity, downloadUrl: String?, downloadPath: String) {
        if (getDownloadStatus() == DOWNLOAD_STATUS_RUNNING) {
            isRestartPending = true
        }
        this.downloadPath = downloadPath
        // Not bound yet: the request is dropped with no retry, although the path is already
        // stored.
        if (serviceInterface == null) {
            return
        }
        // Without a connection nothing is sent and no popup appears; the caller is not told.
        if (TPNetworkUtils.hasNetworkConnection(context)) {
            try {
                serviceInterface?.download(downloadUrl, downloadPath)
            } catch (e: RemoteException) {
                Logger.e(LOG_TAG, "$e")
                return
            }
            // The popup is created only after the remote call succeeds; a RemoteException returns
            // before this line.
            showPopupWindow(activity, isForceUpgrade)
        }
    }

    fun getDownloadStatus() = downloadStatus.get()
    fun setDownloadStatus(downloadStatus: Int) = this.downloadStatus.set(downloadStatus)

    fun getProgress() = progress.get()
    fun setProgress(progress: Int) = this.progress.set(progress)

    /**
     * True for PAUSE, RUNNING and COMPLETE alike; only CANCEL counts as not downloading.
     */
    val isDownloading: Boolean
        get() = getDownloadStatus() != DOWNLOAD_STATUS_CANCEL

    fun setIsForceUpgrade(isForceUpgrade: Boolean) {
        this.isForceUpgrade = isForceUpgrade
    }

    fun setUserName(userName: String) {
        this.userName = userName
    }

    fun setProviderAuthorities(authorities: String) {
        providerAuthorities = authorities
    }

    fun setApkSize(apkSize: Int) {
        this.apkSize = apkSize
    }

    private fun installApk(path: String) {
        val intent = Intent(Intent.ACTION_VIEW)

        // A content URI with a read grant lets the installer open the private file, and NEW_TASK
        // is needed when the intent is launched from a non-Activity context.
        val data = FileProvider.getUriForFile(context, providerAuthorities, File(path))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(data, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        apkDownloadCallback?.onApkInstall(intent)
    }

    private fun removeTask(taskId: Long) {
        try {
            serviceInterface?.removeTask(taskId)
        } catch (e: RemoteException) {
            Logger.e(LOG_TAG, "$e")
        }
    }

    private fun restartTask(taskId: Long) {
        // A restart without network is silently skipped, leaving the status at PAUSE.
        if (TPNetworkUtils.hasNetworkConnection(context)) {
            try {
                serviceInterface?.restartDownload(taskId)
            } catch (e: RemoteException) {
                Logger.e(LOG_TAG, "$e")
            }
        }
    }

    private fun stopTask(taskId: Long) {
        try {
            serviceInterface?.stopDownload(taskId)
        } catch (e: RemoteException) {
            Logger.e(LOG_TAG, "$e")
        }
    }

    fun isPopupWindowShowing(): Boolean {
        return popupWindow?.isPopupWindowShowing() == true
    }

    private fun getSavedTaskId(): Long {
        // Returns -1 when no task has been saved yet.
        return SharedPrefs.getLong(context, DOWNLOAD_TASK_ID_KEY, -1)
    }

    private fun saveTaskId(taskId: Long) {
        SharedPrefs.putLong(context, DOWNLOAD_TASK_ID_KEY, taskId)
    }

    private fun showPopupWindow(activity: Activity, isForceUpgrade: Boolean){
        popupWindow = ApkDownloadPopupWindow(activity, !isForceUpgrade, object : ApkDownloadPopupWindowListener{
            // Only notifies the host and resets progress; the service task and the popup are
            // untouched here.
            override fun onCancelClicked() {
                apkDownloadCallback?.onDownloadCancel()
                setProgress(0)
            }

            override fun onPauseClicked() {
                val taskId = getSavedTaskId()
                // Toggles on the current state: PAUSE restarts and RUNNING stops, while COMPLETE
                // and CANCEL do nothing. The new status arrives later through the service
                // callbacks.
                if (getDownloadStatus() == DOWNLOAD_STATUS_PAUSE) {
                    restartTask(taskId)
                } else if (getDownloadStatus() == DOWNLOAD_STATUS_RUNNING) {
                    stopTask(taskId)
                }
            }
        })
    }

    private fun hidePopupWindow() {
        popupWindow?.clearDownloadPopupInfo()
        popupWindow = null
    }

    fun cancelDownload() {
        // Removes the service task before hiding the popup and marking CANCEL, so isDownloading
        // turns false only after both.
        removeTask(getSavedTaskId())
        hidePopupWindow()
        setDownloadStatus(DOWNLOAD_STATUS_CANCEL)
    }

    /**
     * 下载相关更新弹窗逻辑适配
     */
    private fun refreshPopupWindow(isAutoUpdate: Boolean = false) {
        if (getProgress() == PROGRESS_COMPLETED) {
            setDownloadStatus(DOWNLOAD_STATUS_COMPLETE)
        }
        if (isAutoUpdate && popupWindow?.isPopupWindowShowing() != true) {
            return
        }
        popupWindow?.updateDownloadPopupInfo(getProgress(), apkSize, getDownloadStatus())
    }

    /**
     * Receives binder callbacks that may arrive off the main thread; this is why status and
     * progress are atomics and why the popup posts its updates to the main looper.
     */
    inner class DownloadClientListener : ApkDownloadClientInterface.Stub() {
        /* 任务开始 */
        override fun onTaskStart(taskId: Long, progress: Int) {
            setProgress(progress)
            // Persisted so the pause button can target this task later.
            saveTaskId(taskId)
            setDownloadStatus(DOWNLOAD_STATUS_RUNNING)
            refreshPopupWindow()
        }

        /* 任务停止 */
        override fun onTaskPause(taskId: Long) {
            setDownloadStatus(DOWNLOAD_STATUS_PAUSE)
            refreshPopupWindow()
        }

        override fun onTaskStopping(taskId: Long) {
            // Stopping is shown the same way as paused.
            setDownloadStatus(DOWNLOAD_STATUS_PAUSE)
            refreshPopupWindow()
        }

        /* 下载进度更新 */
        override fun onProgressUpdate(taskId: Long, progress: Int) {
            setProgress(progress)
            // If a restart is pending, isAutoUpdate becomes false and the popup is shown again;
            // the flag then resets, so only the first tick after a restart does this.
            refreshPopupWindow(isAutoUpdate = !isRestartPending)
            isRestartPending = false
        }


        /* 下载异常 */
        override fun onTaskError(taskId: Long, error: Int) {
            // An error is shown as paused, so the pause button restarts the task.
            setDownloadStatus(DOWNLOAD_STATUS_PAUSE)
            refreshPopupWindow()
        }

        /* 完成 */
        override fun onTaskFinish(taskId: Long) {
            cancelDownload()
            // The install runs after cancelDownload has already set CANCEL and hidden the popup.
            if (downloadPath.isNotEmpty()) {
                installApk(downloadPath)
            }
        }
    }
}
