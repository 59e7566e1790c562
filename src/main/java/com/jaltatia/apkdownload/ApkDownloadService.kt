/*
 * Runs downloads for bound clients: onBind hands out a DownloadBinder whose calls go to the shared
 * DownloadManager, and every task started through it reports back through one downloadListener.
 * That listener forwards each event to the single client callback set by setDownloadListener,
 * logging and swallowing RemoteException. onCreate obtains and starts the manager and subscribes
 * to network status; onDestroy undoes both and clears the manager, after which binder calls return
 * 0 or false. Losing the network stops all tasks.
 */
package com.jaltatia.apkdownload

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.RemoteException
import app.eventbus.BusManager
import app.eventbus.EventBus
import app.eventbus.EventSubscriber
import com.jaltatia.constant.NetworkConnectedStatus
import com.jaltatia.download.DownloadManager
import com.jaltatia.download.DownloadTask
import log.Logger

class ApkDownloadService : Service(), EventSubscriber<NetworkConnectedStatus> {

    companion object {
        private val TAG = ApkDownloadService::class.java.simpleName
    }

    /**
     * Looked up from BusManager on every access rather than stored; register and unregister both
     * pass the NetworkConnectedStatus class and this.
     */
    private val eventBus: EventBus
        get() = BusManager.getInstance()

    /**
     * Null before onCreate and after onDestroy; every use goes through a safe call, so late binder
     * calls do nothing or return defaults.
     */
    private var downloadManager: DownloadManager? = null

    /**
     * Holds at most one client; a later setDownloadListener replaces the earlier one, and while it
     * is null events are only logged.
     */
    private var clientInterface: ApkDownloadClientInterface? = null

    /**
     * Passed to every download call, so all tasks share it; each method catches RemoteException so
     * a vanished client does not throw back into the download manager.
     */
    private val downloadListener: DownloadManager.DownloadListener = object : DownloadManager.DownloadListener {
        override fun onProgressUpdate(taskID: Long, progress: Int) {
            Logger.debug(TAG, "----taskProgress: $taskID $progress")
            try {
                clientInterface?.onProgressUpdate(taskID, progress)
            } catch (remoteException: RemoteException) {
                Logger.error(TAG, remoteException.toString())
            }
        }

        override fun onTaskError(taskID: Long, error: Int) {
            Logger.debug(TAG, "---taskError: $taskID $error")
            try {
                clientInterface?.onTaskError(taskID, error)
            } catch (remoteException: RemoteException) {
                Logger.error(TAG, remoteException.toString())
            }
        }

        override fun onTaskFinish(taskID: Long) {
            Logger.debug(TAG, "---taskFinish")
            try {
                clientInterface?.onTaskFinish(taskID)
            } catch (remoteException: RemoteException) {
                Logger.error(TAG, remoteException.toString())
            }
        }

        override fun onTaskPause(taskID: Long) {
            Logger.debug(TAG, "---taskPause")
            try {
                clientInterface?.onTaskPause(taskID)
            } catch (remoteException: RemoteException) {
                Logger.error(TAG, remoteException.toString())
            }
        }

        override fun onTaskStart(taskID: Long, progress: Int) {
            Logger.debug(TAG, "---taskStart : $progress")
            try {
                clientInterface?.onTaskStart(taskID, progress)
            } catch (remoteException: RemoteException) {
                Logger.error(TAG, remoteException.toString())
            }
        }

        override fun onTaskStopping(taskID: Long) {
            Logger.debug(TAG, "---taskStopping")
            try {
                clientInterface?.onTaskStopping(taskID)
            } catch (remoteException: RemoteException) {
                Logger.error(TAG, remoteException.toString())
            }
        }

        // Unlike the other events this one is not forwarded to the client; it only looks the task
        // up to log its state.
        override fun onTaskWaiting(taskID: Long) {
            val downloadTask: DownloadTask? = downloadManager?.getDownloadTask(taskID)
            if (downloadTask != null) {
                val state = downloadTask.downloadState
                Logger.debug(TAG, "---taskWait$state")
            } else {
                Logger.debug(TAG, "---taskWait can not find task with id.")
            }
        }
    }

    inner class DownloadBinder : ApkDownloadServiceInterface.Stub() {
        override fun download(url: String, path: String): Long {
            Logger.debug(TAG, "---download: $url")
            // Returns the manager's task id, or 0L when no manager exists.
            return downloadManager?.download(url, path, downloadListener) ?: 0L
        }

        /**
         * These queries return 0 or false both when the manager is gone and when no task has this
         * id.
         */
        override fun getDownloadState(taskID: Long): Int {
            val downloadState = downloadManager?.getDownloadTask(taskID)
            return downloadState?.downloadState ?: 0
        }

        override fun getProgress(taskID: Long): Int {
            val progress = downloadManager?.getDownloadTask(taskID)
            return progress?.progress ?: 0
        }

        override fun isDownloading(taskID: Long): Boolean {
            val state = downloadManager?.getDownloadTask(taskID)
            return state?.isDownloading ?: false
        }

        override fun isError(taskID: Long): Boolean {
            val state = downloadManager?.getDownloadTask(taskID)
            return state?.isError ?: false
        }

        override fun isPause(taskID: Long): Boolean {
            val state = downloadManager?.getDownloadTask(taskID)
            return state?.isPause ?: false
        }

        override fun removeTask(taskID: Long) {
            downloadManager?.removeTask(taskID)
        }

        override fun restartDownload(taskID: Long) {
            downloadManager?.restartTask(taskID)
        }

        /**
         * Passing null detaches the client; running tasks keep reporting, but nothing receives it.
         */
        override fun setDownloadListener(clientInterface: ApkDownloadClientInterface?) {
            this@ApkDownloadService.clientInterface = clientInterface
        }

        override fun stopDownload(taskID: Long) {
            downloadManager?.stopTask(taskID)
        }

    }

    override fun onBind(intent: Intent): IBinder {
        // Each bind gets a new binder, but all of them share this service's manager and client
        // field.
        return DownloadBinder()
    }

    override fun onCreate() {
        Logger.debug(TAG, "onCreate")
        // The manager is set and started before registering, so a network event arriving right
        // after registration finds it non-null.
        downloadManager = DownloadManager.getInstance(this@ApkDownloadService)
        downloadManager?.start()
        eventBus.register(NetworkConnectedStatus::class.java, this)
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering before stopping keeps network events from reaching the manager while it is
        // being shut down and cleared.
        eventBus.unregister(NetworkConnectedStatus::class.java, this)
        downloadManager?.stop()
        downloadManager = null
    }

    override fun onReceiveEvent(event: NetworkConnectedStatus) {
        // Only the unavailable state acts; regaining the network does not restart tasks here.
        if (event == NetworkConnectedStatus.UNAVAILABLE_NETWORK) {
            downloadManager?.stopAllTask()
        }
    }

}
