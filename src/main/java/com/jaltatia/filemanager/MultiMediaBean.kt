/*
 * Parcelable record of one media item: its id, path, name, added date, type codes, size and
 * duration.
 */
package com.jaltatia.filemanager

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MultiMediaBean(
    val id: Long,
    val path: String,
    val name: String,
    val addedDate: Long,
    val mediaType: Int,
    val mimeType: String,
    val fileSize: Long,
    val duration: Long
) : Parcelable {
}
