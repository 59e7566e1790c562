/*
 * Moves files and images to and from storage. downloadFile streams a bridge response into a file
 * or reuses a non-empty one. saveImage writes a bitmap to the shared image collection, through
 * MediaStore on API 29 and up. saveViewAsImage renders a view to a JPEG under DCIM, and
 * copyFileToAlbum copies a file before asking the media scanner to index it. Directory paths come
 * from the external storage state, with internal app storage as the fallback.
 */
package app.util2

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import com.jaltatia.base.entity.network.ResponseForTsBridge
import com.jaltatia.base.home.AppLogger
import com.jaltatia.base.home.BaseApplication
import com.jaltatia.base.util.network.sendTsBridgeRequest
import res.AppResources
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * @描述 文件工具类
 */
object FileUtil {
@JvmField
val TAG = "FileUtil"

const val JPG_EXTENSION = ".jpg"

const val JPEG_MIME_TYPE = "image/jpeg"

const val JPEG_QUALITY = 100

//判断外部储存是否可用
fun isExternalStorageMounted(): Boolean {
    return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
}

//确保文件夹存在
fun ensureDirExists(path: String): Boolean {
    val dir = File(path)
    //文件夹已存在或者新建成功都返回true
    return dir.exists() || dir.mkdirs()
}

/**
 * Without isForceDownload, a non-empty file at filePath is returned with a synthetic errorCode 0
 * and no request is made. A null body is sent as an empty map, and only the exact string "POST"
 * selects POST. The file is returned only when the copy wrote at least one byte; otherwise null is
 * returned beside the real response. A failure during the copy deletes the partial file and
 * rethrows.
 */
suspend inline fun <reified T : Any?> downloadFile(url: String, filePath: String, httpMethod: String, body: T? = null, headers: HashMap<String, String>? = null, isForceDownload: Boolean = false): Pair<ResponseForTsBridge, File?> {
    val file = File(filePath)
    if(isForceDownload) {
        try {
            if(file.exists()) {
                file.delete()
            }
            file.createNewFile()
        } catch(e: IOException) {
            AppLogger.logDebugThrowable(TAG, "IOException occurred while creating new file: $filePath", e)
        }
    } else if(file.exists() && file.length() > 0) {
        return Pair(ResponseForTsBridge(errorCode = 0), file)
    }

    val tuple = sendTsBridgeRequest(body ?: HashMap<String, String>(), url, httpMethod == "POST", headers)
    val response = tuple.first
    val istream = tuple.second
    if(response.errorCode == 0 && istream != null) {
        // copyTo returns the byte count, and use closes both streams even when the copy throws.
        val flength = try {
            istream.use { instream ->
                file.outputStream().use { outstream ->
                    instream.copyTo(outstream)
                }
            }
        } catch(e: Exception) {
            file.delete()
            throw e
        }
        return if (flength > 0) {
            Pair(response, file)
        } else {
            file.delete()
            Pair(response, null)
        }
    }

    // Reached on a nonzero errorCode or a null stream. The path is deleted whether the force
    // branch just created it or an empty file was already there.
    file.delete()
    return Pair(response, null)
}

/**
 * Only slashes change, so "a/b.jpg" gives "a_b.jpg".
 */
fun sanitizeFileName(fileName: String): String {
    return if(TextUtils.isEmpty(fileName)) "" else fileName.replace("/", "_")
}

//获取文件存储的路径
fun getStoragePath(context: Context): String? {

    // External app storage is used when storage is mounted or built in. If getExternalFilesDir
    // still returns null, internal filesDir is used instead.
    return when {
        (isExternalStorageMounted() || !Environment.isExternalStorageRemovable()) -> {
            context.getExternalFilesDir(null)?.path ?: context.filesDir.path
        }

        else -> {
            context.filesDir.path
        }
    }
}

//获取DCIM路径
fun getDcimDirectory(): String {
    return Environment.getExternalStorageDirectory().absolutePath + File.separator + Environment.DIRECTORY_DCIM
}

fun getAppMediaDirPath(context: Context): String {
    return getStoragePath(context) + File.separator + context.getString(AppResources.MessageStrings.picture_directory)
}

fun saveBitmapToMediaStore(context: Context, bitmap: Bitmap, quality: Int, fileName: String): String? {
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val values = ContentValues()
        //设置文件名
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        //设置文件类型
        values.put(MediaStore.Images.Media.MIME_TYPE, JPEG_MIME_TYPE)
        //设置存储路径
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        //调用ContentResolver 的 insert()方法在MediaStore 指定的地址插入记录
        //在共享空间中成功插入了内容，对应的uri不为空，就可以使用它来保存文件了
        var uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: return null
        //调用 ContentResolver 的 openOutputStream() 方法获取与之对应的OutputStream ，使用它将图片的位图数据保存到uri 对应的位置
        val contentResolver = context.contentResolver
        try {
            // A null stream and an IOException both delete the inserted row, so no entry without
            // image data is left in the collection.
            contentResolver.openOutputStream(uri)?.use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
            } ?: run {
                contentResolver.delete(uri, null, null)
                return null
            }
        } catch(e: IOException) {
            AppLogger.logDebug(TAG, e.toString())
            contentResolver.delete(uri, null, null)
            return null
        }
        //保存后，通过 ContentResolver 的 update()方法把IS_PENDING值改为0，让其他应用可以识别和访问该图片
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        contentResolver.update(uri, values, null, null)

        return uri.toString()
    } else {
        return null
    }
}

fun saveImage(context: Context, bitmap: Bitmap, quality: Int, fileName: String): String? {
    val name = fileName.ifEmpty { System.currentTimeMillis().toString() + JPG_EXTENSION }

    return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        //Android sdk版本Q以上
        saveBitmapToMediaStore(context, bitmap, quality, name)
    } else {
        // This path does not use the generated name: insertImage gets a null title and description
        // and returns its own content URI string, or null on failure.
        MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, null, null)
    }
}

//从assets中列出文件列表
fun listAssetFiles(context: Context, pathInAssets: String): ArrayList<String> {
    // Recurses depth-first and adds every path whose listing is empty, which covers files and
    // empty folders. For a folder fonts holding a.ttf and b.ttf, the result is fonts/a.ttf and
    // fonts/b.ttf.
    var list = context.assets.list(pathInAssets)
    var ret = ArrayList<String>()
    if(list.isNullOrEmpty()) {
        ret.add(pathInAssets)
    } else {
        list.forEach {
            ret.addAll(listAssetFiles(context, pathInAssets + File.separator + it))
        }
    }

    return ret
}

//拷贝文件到本地相册中
fun copyFileToAlbum(sourcePath: String, destPath: String) {
    try {
        FileInputStream(sourcePath).use { inputStream -> FileOutputStream(destPath).use { fos -> var length: Int; val buffer = ByteArray(2048); while (inputStream.read(buffer).also { length = it } > 0) fos.write(buffer, 0, length) } }
        // The scan runs only after a complete copy. Any failure, such as a missing source, is only
        // logged, so the caller gets no signal.
        MediaScannerConnection.scanFile(BaseApplication.appContext, arrayOf<String>(destPath), null, null)
    } catch (e: Exception) {
        AppLogger.logDebugThrowable("FileUtil", "saveImageToAlbum", e)
    }
}

fun saveViewAsImage(view: View, fileName: String): Boolean {
    val width = view.measuredWidth
    val height = view.height

    // OutOfMemoryError and a stream failure (such as a DCIM folder the app may not write) become
    // false. Other exceptions, such as a zero width or height in createBitmap, reach the caller.
    return try {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val context = BaseApplication.appContext
        // If this folder cannot be created, opening the stream below throws FileNotFoundException,
        // which is an IOException, and the method returns false. An existing file of that name is
        // overwritten.
        val dirStr = "${getDcimDirectory()}${File.separator}${context.getString(AppResources.MessageStrings.picture_directory)}"
        //如果目录不存在，则创建目录
        ensureDirExists(dirStr)

        val fullName = "${dirStr}${File.separator}${fileName}"
        FileOutputStream(fullName).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it)
            it.flush()
        }

        //回收Bitmap对象
        bitmap.recycle()
        //通知系统相册刷新
        MediaScannerConnection.scanFile(context, arrayOf<String>(fullName), null, null)
        true
    } catch(e: OutOfMemoryError) {
        AppLogger.logDebugThrowable("saveImageToAlbum", "OOM:", e)
        false
    } catch(e: IOException) {
        AppLogger.logDebugThrowable("saveImageToAlbum", "IO:", e)
        false
    }
}
}
