/*
 * Passes two download outcomes to the host: the user's cancel, and an intent ready to install the
 * APK.
 */
package com.jaltatia.apkdownload

import android.content.Intent

interface ApkDownloadCallback {
    fun onDownloadCancel()
    fun onApkInstall(intent: Intent)
}
