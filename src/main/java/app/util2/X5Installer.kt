/*
 * Sets up the X5 web core: it applies loader settings, registers an install listener, then picks a
 * path by device ABI and SDK level. On arm64 devices with SDK 33 or lower, it copies the first
 * .tbs asset into the media dir and installs it locally. Otherwise it calls initX5, or reports
 * failure on unsupported ABIs. The listener records a successful install in preferences so later
 * launches can preInit directly. Its localInstall flag tells it whether a failure came from the
 * local path.
 */
package app.util2

import android.content.Context
import android.os.Build
import app.prefs.PreferenceHelper
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.QbSdk.PreInitCallback
import com.tencent.smtt.sdk.TbsListener
import com.jaltatia.base.home.AppLogger
import java.io.File
import java.io.IOException

object X5Installer {
    private val TAG = X5Installer::class.java.simpleName

    /**
     * Returns the copied core's path and reuses any non-empty existing copy without comparing
     * contents. It returns null when the assets folder has no .tbs file, the dir can't be made, or
     * copying fails; a failed copy's partial file is deleted.
     */
    fun findOrCopyX5Core(context: Context): String? {
        val firstFileName =
            context.assets.list(Constants.X5.X5_CORE_DIR)?.find { it.endsWith(Constants.X5.TBS_SUFFIX) }

        val dirPath =
            FileUtil.getAppMediaDirPath(context) + File.separator + Constants.X5.X5_CORE_DIR
        if (firstFileName != null && FileUtil.ensureDirExists(dirPath)) {
            val sd = File("$dirPath${File.separator}$firstFileName")

            if (sd.length() > 0) {
                return sd.absolutePath
            }

            try {
                context.assets.open(Constants.X5.X5_CORE_DIR + File.separator + firstFileName)
                    .use { inputStream ->
                        sd.writeBytes(inputStream.readBytes())
                    }

                return sd.absolutePath
            } catch (e: IOException) {
                AppLogger.logDebugThrowable(TAG, "copyAssetsX5Core error:", e)
                sd.delete()
            }
        }

        return null
    }

    fun initX5(context: Context, preInitCallback: PreInitCallback) {
        // Lets the core download over mobile data as well as Wi-Fi before the environment init
        // starts.
        QbSdk.setDownloadWithoutWifi(true)

        QbSdk.initX5Environment(context, preInitCallback)
    }

    fun initTbs(applicationContext: Context, preInitCallback: PreInitCallback) {
        val map: MutableMap<String, Any> =
            HashMap()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
        val installListener = X5InstallListener(applicationContext, preInitCallback)
        QbSdk.setTbsListener(installListener)

        if (Build.SUPPORTED_64_BIT_ABIS.contains("arm64-v8a") && Build.VERSION.SDK_INT <= 33) {
            val x5FilePath = findOrCopyX5Core(applicationContext)
            if (x5FilePath == null || x5FilePath.isEmpty()) {
                initX5(applicationContext, preInitCallback)
            } else {
                // Set before the install call so onInstallFinish can tell a local failure apart
                // and fall back to initX5.
                installListener.localInstall = true
                QbSdk.installLocalTbsCore(
                    applicationContext,
                    Constants.X5.TBS_CORE_VERSION,
                    x5FilePath
                )
                // Runs preInit only if an earlier install was recorded. Otherwise the listener
                // starts it on a successful install, or falls back to initX5 on a failed one.
                changePreInited(applicationContext, preInitCallback)
            }
        } else if (Build.SUPPORTED_32_BIT_ABIS.contains("armeabi-v7a")) {
            initX5(applicationContext, preInitCallback)
        } else {
            AppLogger.logDebug(TAG, "don't support the abi:")
            // Unsupported ABIs report an unfinished view init at once so callers are not left
            // waiting; the ABI list is logged afterwards.
            preInitCallback.onViewInitFinished(false)

            for (abi in Build.SUPPORTED_ABIS) {
                AppLogger.logDebug(TAG, abi)
            }
        }
    }

    private fun changePreInited(context: Context, preInitCallback: PreInitCallback) {
        val x5State = PreferenceHelper.getBoolean("isX5CoreInstall")

        if (x5State) {
            QbSdk.preInit(context, preInitCallback)
        }
    }

    class X5InstallListener(val context: Context, val callback: PreInitCallback) : TbsListener {
        /** Set while the local core from the assets is being installed. */
        var localInstall = false

        override fun onDownloadFinish(i: Int) {
            AppLogger.logInfo(TAG, "onDownloadFinished: $i")
        }

        /**
         * Only code 200 records the install, so later launches can preInit directly. A failed
         * local install with none recorded goes on as initTbs does without a local core.
         */
        override fun onInstallFinish(i: Int) {
            if (i == 200) {
                PreferenceHelper.putBoolean2("isX5CoreInstall", true)
                QbSdk.preInit(context, callback)
            } else if (localInstall && !PreferenceHelper.getBoolean("isX5CoreInstall")) {
                initX5(context, callback)
            }
            // Cleared after every result so a later non-local install failure does not trigger the
            // local fallback.
            localInstall = false

            AppLogger.logInfo(TAG, "onInstallFinished: $i")
        }

        override fun onDownloadProgress(i: Int) {
            AppLogger.logInfo(TAG, "Core Downloading: $i")
        }
    }
}
