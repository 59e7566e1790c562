package com.jaltatia.apkdownload

/**
 * The two buttons of the download popup.
 */
interface ApkDownloadPopupWindowListener {
    fun onCancelClicked()

    fun onPauseClicked()
}
