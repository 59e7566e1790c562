/*
 * Status codes shared by the manager and the popup, the percent that marks a finished download,
 * and the preferences key that stores the service's task id.
 */
package com.jaltatia.apkdownload

const val DOWNLOAD_STATUS_PAUSE = 0
const val DOWNLOAD_STATUS_RUNNING = 1
const val DOWNLOAD_STATUS_CANCEL = 2
const val DOWNLOAD_STATUS_COMPLETE = 3

const val PROGRESS_COMPLETED = 100

const val DOWNLOAD_TASK_ID_KEY = "apk_download_task_id"
