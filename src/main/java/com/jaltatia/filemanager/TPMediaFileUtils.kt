/*
 * Moves media files into the shared MediaStore collections and reads those collections back. The
 * save path starts at saveMediaToStore, which picks the image or video saver from the file suffix.
 * Each saver inserts a row, streams the file into the returned uri through writeFileToUri and
 * copyStream, clears the pending flag on Q and later, and may then delete the source. When the uri
 * cannot be opened for writing, writeFileToUri falls back to a plain copy into DCIM followed by a
 * scanner broadcast. queryMediaFiles runs one MediaStore query per requested type and merges the
 * rows newest first.
 */
package com.jaltatia.filemanager

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteConstraintException
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.WorkerThread
import log.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale

object TPMediaFileUtils {
    /**
     * Simple class name, used as the log tag for every Logger call in this object.
     */
    @JvmField
    val TAG: String = TPMediaFileUtils::class.java.simpleName

    /**
     * Absolute path of the shared DCIM directory, resolved once when the object is first used;
     * copyFileToDcim writes into it.
     */
    @JvmField
    val DEFAULT_DCIM_DIR =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath

    /**
     * 获取媒体文件自身时长
     */
    fun getMediaDuration(filePath: String): Long {
        // A missing file yields 0 without creating a retriever.
        if (!TPFileUtils.fileExists(filePath)) return 0L
        var retriever: MediaMetadataRetriever? = null
        var duration = 0L
        try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(filePath)
            // The duration metadata is a string of milliseconds. Any failure to set the source,
            // read the key or parse the value lands in the catch below and leaves duration at 0.
            duration = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0L").toLong()
        } catch (e: Exception) {
            // 读取失败时返回0
        } finally {
            try {
                // Release runs after a failure as well; retriever stays null if the constructor
                // threw.
                retriever?.release()
            } catch (e: IOException) {
                Logger.e(TAG, e.toString())
            }
        }
        return duration
    }

    /**
     * 复制到DCIM目录（不重命名复制）
     * 返回是否拷贝成功
     */
    @WorkerThread
    fun copyFileToDcim(context: Context, filePath: String): Boolean {
        // 确认并创建父目录
        val parentDir = DEFAULT_DCIM_DIR
        // Creates DCIM when it is missing, so opening the destination stream does not fail on an
        // absent parent.
        if (!TPFileUtils.fileExists(parentDir)) {
            TPFileUtils.createDirectory(parentDir)
        }
        val srcFile = File(filePath)
        // The copy keeps the source file name, so a same-named file already in DCIM is truncated
        // and overwritten.
        val dstFile = File(parentDir, srcFile.name)
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            inputStream = FileInputStream(srcFile)
            outputStream = FileOutputStream(dstFile)
            // copyStream closes both streams itself, so the closes in finally are repeats.
            val isSuccess = copyStream(outputStream, inputStream)
            // 更新MediaStore
            val mediaIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            // Asks the media scanner to index the new file so that it appears in MediaStore
            // queries.
            mediaIntent.data = Uri.fromFile(dstFile)
            context.sendBroadcast(mediaIntent)
            return isSuccess
        } catch (e: Exception) {
            Logger.e(TAG, e.toString())
            // Any exception while opening the streams, such as a missing source or an unwritable
            // destination, is logged and reported as false.
            return false
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                Logger.e(TAG, e.toString())
            }
        }
    }

    /**
     * 将sourceFilePath文件内容写入到新插入的uri中
     */
    @WorkerThread
    fun writeFileToUri(context: Context, sourceFilePath: String, insertUri: Uri): Boolean {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        var isSuccess = false
        try {
            // Opens the MediaStore row inserted by the caller for writing; a null stream leaves
            // isSuccess false.
            outputStream = context.applicationContext.contentResolver.openOutputStream(insertUri)
            if (outputStream != null) {
                val srcFile = File(sourceFilePath)
                // A missing source returns false, and the finally block still closes the output
                // stream that was already opened.
                if (!srcFile.exists()) {
                    return false
                }
                inputStream = FileInputStream(srcFile)
                isSuccess = copyStream(outputStream, inputStream)
            }
        } catch (e: FileNotFoundException) {
            // When the uri cannot be opened, the file is copied into DCIM instead, and the result
            // of that copy becomes the return value.
            isSuccess = copyFileToDcim(context, sourceFilePath)
        } catch (e: Exception) {
            // Other failures are printed and return false.
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return isSuccess
    }

    /**
     * Copies inputStream into outputStream in 2048-byte chunks and closes both, so callers must
     * not reuse either stream afterwards. Returns true once all bytes are written and flushed, and
     * false if any read, write or flush throws IOException.
     */
    fun copyStream(outputStream: OutputStream, inputStream: InputStream): Boolean {
        try {
            inputStream.use { input ->
                val buffer = ByteArray(2048)
                var len: Int
                // read returns -1 at end of stream; len holds each chunk's byte count, which may
                // be smaller than the buffer.
                while (input.read(buffer).also { len = it } != -1) {
                    outputStream.write(buffer, 0, len)
                }
                outputStream.flush()
            }
            return true
        } catch (e: IOException) {
            return false
        } finally {
            try {
                // Closing here also covers the exception path; the input close repeats the one
                // done by use.
                outputStream.close()
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun getImageMimeType(filePath: String): String {
        val lowercasePath = filePath.lowercase(Locale.getDefault())
        if (lowercasePath.endsWith("jpg")) {
            return "image/jpeg"
        } else {
            return "image/jpeg"
        }
    }

    /**
     * Decides image versus video from the path suffix alone: names ending in mp4, mpeg4 or 3gp are
     * treated as video and everything else as image. Example: "Clip.3GP" lowercases to "clip.3gp"
     * and returns "video/3gp".
     */
    fun getMimeType(filePath: String): String {
        val lowercasePath = filePath.lowercase(Locale.getDefault())
        if (lowercasePath.endsWith("mp4") || lowercasePath.endsWith("mpeg4") || lowercasePath.endsWith("3gp")) {
            return getVideoMimeType(filePath)
        }
        return getImageMimeType(filePath)
    }

    /**
     * The mpeg4 suffix also maps to video/mp4, and any unmatched suffix falls back to video/mp4.
     */
    fun getVideoMimeType(filePath: String): String {
        val lowercasePath = filePath.lowercase(Locale.getDefault())
        if (lowercasePath.endsWith("mp4") || lowercasePath.endsWith("mpeg4")) {
            return "video/mp4"
        } else if (lowercasePath.endsWith("3gp")) {
            return "video/3gp"
        }
        return "video/mp4"
    }

    /*
    * 扫描多媒体文件
    * */
    fun queryMediaFiles(
        context: Context,
        mediaTypes: List<Int>,
        extensions: List<String>? = null
    ): List<MultiMediaBean> {
        val allMediaFiles = mutableListOf<MultiMediaBean>()
        // An unsupported type code contributes an empty list; a code repeated in mediaTypes adds
        // its rows twice.
        mediaTypes.forEach { mediaType ->
            val results = queryMediaByType(context, mediaType, extensions)
            allMediaFiles.addAll(results)
        }

        // Each per-type list is newest first, but their concatenation is not, so the merged list
        // is re-sorted by addedDate.
        return allMediaFiles.sortedWith(DateDescComparator())
    }

    /**
     * Queries one external MediaStore collection and maps every row to a MultiMediaBean tagged
     * with mediaType. Returns an empty list for an unknown type code or a null cursor.
     */
    fun queryMediaByType(
        context: Context,
        mediaType: Int,
        extensions: List<String>? = null
    ): List<MultiMediaBean> {
        // 1: 图片, 2: 音频, 3: 视频
        val uri = when (mediaType) {
            1 -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            2 -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            3 -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> return emptyList()
        }

        // Before Q the image table has no duration column, so images are queried without it.
        val projection = listOfNotNull(
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Video.Media.DURATION.takeIf { mediaType != 1 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q },
            MediaStore.MediaColumns._ID
        ).toTypedArray()

        // 构建选择条件
        val selection: String?
        val selectionArgs: Array<String>?

        when {
            // 不需要过滤
            extensions.isNullOrEmpty() -> {
                selection = null
                selectionArgs = null
            }
            // 按扩展名过滤
            else -> {
                // Builds one LIKE clause per extension, joined with OR; extensions are given
                // without the leading dot. Example: ["jpg", "png"] gives "_data LIKE ? OR _data
                // LIKE ?" with args "%.jpg" and "%.png".
                selection =
                    extensions.joinToString(separator = " OR ") { "${MediaStore.MediaColumns.DATA} LIKE ?" }
                selectionArgs = extensions.map { "%.$it" }.toTypedArray()
            }
        }

        val results = mutableListOf<MultiMediaBean>()

        // Rows come back newest first by DATE_ADDED, which MediaStore stores in seconds; use
        // closes the cursor even if mapping throws.
        context.contentResolver.query(
            uri,
            projection,
            selection,
            selectionArgs,
            "${MediaStore.MediaColumns.DATE_ADDED} DESC"
        )?.use { cursor ->
            try {
                while (cursor.moveToNext()) {
                    // Duration is read through getColumnIndex, which returns -1 when the column
                    // was left out of the projection, so images before Q get 0.
                    results.add(
                        MultiMediaBean(
                            id = cursor.getLong(
                                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                            ),
                            path = cursor.getString(
                                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                            ),
                            name = cursor.getString(
                                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                            ),
                            addedDate = cursor.getLong(
                                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
                            ),
                            mediaType = mediaType,
                            mimeType = cursor.getString(
                                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
                            ),
                            fileSize = cursor.getLong(
                                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
                            ),
                            duration = cursor.getColumnIndex(MediaStore.Video.Media.DURATION)
                                .let { if (it == -1) 0L else cursor.getLong(it) }
                        )
                    )
                }
            } catch (e: IllegalArgumentException) {
                // A missing required column stops the loop, but rows mapped before it are still
                // returned.
                Logger.e(TAG, e.toString())
            }
        }
        return results
    }


    @WorkerThread
    fun saveImageToMediaStore(
        context: Context,
        filePath: String,
        isDeleteSrcFile: Boolean = true
    ): Boolean {
        // A missing source returns false before any MediaStore row is inserted.
        if (!TPFileUtils.fileExists(filePath)) {
            return false
        }
        val resolver = context.applicationContext.contentResolver
        // Q and later use the collection of the primary external volume; older releases use the
        // legacy external uri.
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val imageDetails = ContentValues()
        val file = File(filePath)
        val date = System.currentTimeMillis()
        // The display name drops the extension and appends the current milliseconds so it varies
        // between saves. Example: photo.jpg saved at 123456 ms is named photo_123456.
        imageDetails.put(MediaStore.Images.Media.DISPLAY_NAME, file.nameWithoutExtension.plus("_${date}"))
        imageDetails.put(MediaStore.Images.Media.MIME_TYPE, getImageMimeType(filePath))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageDetails.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // On Q and later the row goes under Pictures with IS_PENDING set to 1, which hides it
            // from other apps until the flag is cleared below.
            imageDetails.put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        // 插入数据
        val uri = resolver.insert(collection, imageDetails)
        var isSuccess = false
        // A failed insert returns false and leaves the source file in place.
        if (uri == null) return isSuccess
        // The pending flag is cleared whatever this returns; the source is deleted only after a
        // successful write.
        isSuccess = writeFileToUri(context, filePath, uri)
        // 更新
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageDetails.clear()
            imageDetails.put(MediaStore.Images.Media.IS_PENDING, 0)
            try {
                // A constraint failure on this update is printed and does not change the returned
                // result.
                resolver.update(uri, imageDetails, null, null)
            } catch (e: SQLiteConstraintException) {
                e.printStackTrace()
            }
        }
        if (isDeleteSrcFile && isSuccess) {
            TPFileUtils.deleteFile(filePath)
        }
        return isSuccess
    }

    @WorkerThread
    fun saveMediaToStore(
        context: Context,
        filePath: String,
        isDeleteSrcFile: Boolean = true
    ): Boolean {
        if (!TPFileUtils.fileExists(filePath)) {
            return false
        }
        // Routing relies on getMimeType: only mp4, mpeg4 and 3gp suffixes reach the video saver,
        // and every other path yields image/jpeg. Example: "a.png" goes to saveImageToMediaStore.
        return when (getMimeType(filePath)) {
            "image/jpeg" -> {
                saveImageToMediaStore(context, filePath, isDeleteSrcFile)
            }
            else -> {
                saveVideoToMediaStore(context, filePath, isDeleteSrcFile)
            }
        }
    }

    @WorkerThread
    fun saveVideoToMediaStore(
        context: Context,
        filePath: String,
        isDeleteSrcFile: Boolean = true
    ): Boolean {
        // A missing source returns false before any row is inserted.
        if (!TPFileUtils.fileExists(filePath)) {
            return false
        }
        val resolver = context.applicationContext.contentResolver

        val collection =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Video.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL_PRIMARY
            ) else MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        val imageDetails = ContentValues()
        val file = File(filePath)
        val date = System.currentTimeMillis()
        imageDetails.put(MediaStore.Video.Media.DISPLAY_NAME, file.nameWithoutExtension.plus("_${date}"))
        // Duration in milliseconds from getMediaDuration, or 0 when it cannot be read.
        imageDetails.put(MediaStore.Video.Media.DURATION, getMediaDuration(filePath))
        imageDetails.put(MediaStore.Video.Media.MIME_TYPE, getVideoMimeType(filePath))
        // MediaStore date columns hold seconds, so the millisecond clock is divided by 1000; the
        // same instant fills both the added and the modified column.
        imageDetails.put(MediaStore.Video.Media.DATE_ADDED, date / 1000)
        imageDetails.put(MediaStore.Video.Media.DATE_MODIFIED, date / 1000)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Videos go under Movies and stay pending until the update below.
            imageDetails.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
            imageDetails.put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        // 插入数据
        val uri = resolver.insert(collection, imageDetails)
        // A failed insert means nothing is written; this returns false and keeps the source.
        if (uri == null) return false
        // The pending flag is cleared whatever this returns; the source is deleted only after a
        // successful write.
        val isSuccess = writeFileToUri(context, filePath, uri)
        // 更新
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageDetails.clear()
            imageDetails.put(MediaStore.Video.Media.IS_PENDING, 0)
            try {
                // As on the image path, a constraint failure here is only printed.
                resolver.update(uri, imageDetails, null, null)
            } catch (e: SQLiteConstraintException) {
                e.printStackTrace()
            }
        }
        // 删除源文件
        if (isDeleteSrcFile && isSuccess) {
            TPFileUtils.deleteFile(filePath)
        }
        return isSuccess
    }
}
