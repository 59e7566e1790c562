package com.jaltatia.offlinepackagekit.core

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import utils.FileUtils
import java.io.File
import java.io.InputStream

/**
 *=====================================================
 *
 *  <p>功能描述: 离线包管理器</p>
 *
 *=====================================================
 */
object PackageManager {

    @JvmField
    var nativeContextPointer: Long? = null
    @JvmField
    var handlerThread: HandlerThread? = null
    @JvmField
    var handler: Handler? = null

    /**
     * Pre-copied files required for initialization
     */
    var requiredFiles = arrayOf("result.bin")

    /**
     * These load when the object is first accessed; c++_shared is loaded before offlinepackage,
     * which provides nativeInit and resourceForPluginWithURL.
     */
    init {
        System.loadLibrary("c++_shared")
        System.loadLibrary("offlinepackage")
    }

    /**
     * @param path to check
     */
    fun isValidPackagePath(path: String): Boolean {
        return FileUtils.isValidPackageDir(path)
    }

    /**
     * Check whether the archive at [path] is valid
     */
    fun isValidArchivePath(path: String): Boolean {
        return FileUtils.isValidArchive(path)
    }

    /**
     * initialize the native engine and required data
     * this function must be called before com.jaltatia.offlinepackagekit.core.PackageManager.getResourceResponse
     *
     * @param context used to get the path of storage dir
     */
    fun initialize(context: Context) {
        // Runs at most once: after nativeInit sets the pointer, later calls do nothing. If either
        // directory check fails, the pointer stays null and getResourceResponse returns null.
        if (nativeContextPointer == null) {
            val rootDir =
                FileUtils.getStorageDir(context, false).path + File.separator + "offlinepackage"
            if (fileExists(rootDir) || isValidPackagePath(rootDir)) {
                // The init dir is the assets subfolder of the storage root, e.g. "<storage
                // dir>/offlinepackage/assets".
                val initDir = "$rootDir${File.separator}assets"
                if (fileExists(initDir) || isValidPackagePath(initDir)) {
                    // Assets are copied before nativeInit so the required files are already in
                    // initDir when the engine starts.
                    copyRequiredAssets(context, initDir)
                    nativeContextPointer = nativeInit(rootDir, initDir)
                }
            }
        }
    }

    /**
     * Check local whether the path exists
     */
    fun fileExists(path: String) = File(path).exists()

    /**
     * Check source and copy file if not exist
     */
    fun copyRequiredAssets(context: Context, initDir: String) {
        // Files already present in initDir are not overwritten. An asset that fails to open is
        // skipped with no error.
        requiredFiles.forEach {
            val path = "$initDir${File.separator}$it"
            if (!fileExists(path)) {
                var stream: InputStream? = null
                try {
                    stream = context.assets.open(it)
                } catch (e: Exception) {
                }
                stream?.let { input ->
                    FileUtils.copyStream(input, path)
                    FileUtils.closeStream(input)
                }
            }
        }
    }

    /**
     * Unzip the archive file to the specified directory.
     *
     * @return true if successful
     */
    fun unzipPackage(zipPath: String, destPath: String): Boolean {
        return FileUtils.unzip(zipPath, destPath)
    }

    /**
     * Get the necessary object to render resource(local file to be more precise).
     *
     * @param url Plugin URL
     * @return [WebResourceResponse]
     */
    fun getResourceResponse(url: String): WebResourceResponse? {
        // A null or zero pointer both count as uninitialised, so no native lookup happens before a
        // successful initialize.
        val resourceInfo = if (nativeContextPointer != null && nativeContextPointer != 0L) {
            resourceForPluginWithURL(nativeContextPointer!!, "IB905564C21CE42F01", url)
        } else {
            null
        }
        var response: WebResourceResponse? = null
        resourceInfo?.let { info ->
            if (info.urlLocalPath.isNotEmpty()) {
                Log.d("PackageManager", "getResource: ${info.urlLocalPath}")
                val stream = FileUtils.openStream(info.urlLocalPath)
                val contentType = info.mimeType
                if (stream != null) {
                    // Local files are served with status 200, UTF-8 and CORS headers allowing any
                    // origin; the map is sized for these two headers.
                    response = WebResourceResponse(
                        contentType, "UTF-8", 200, "OK", HashMap<String, String>(2).apply {
                            put("Access-Control-Allow-Origin", "*")
                            put("Access-Control-Allow-Headers", "Content-Type")
                        }, stream
                    )
                }
            }
        }
        return response
    }

    /**
     * Native init
     *
     * @param storageDir path of storage directory
     * @param binAssetTempDir temporary directory for .bin files
     * @return pointer of C++ object
     */
    private external fun nativeInit(storageDir: String, binAssetTempDir: String): Long

    /**
     * Get resource of archive or directory file by URL.
     *
     * @param nativeContextPointer pointer of C++ object
     * @param pluginID plugin id
     * @param url plugin URL
     */
    private external fun resourceForPluginWithURL(
        nativeContextPointer: Long, pluginID: String, url: String
    ): ResourceInfo?

}
