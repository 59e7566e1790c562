package utils

import android.content.Context
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipFile

/**
 * File helpers of the offline package kit: its storage root, package folders and archives.
 */
object FileUtils {

    /**
     * The app's private files dir, or its external files dir when [external] is set and mounted.
     */
    fun getStorageDir(context: Context, external: Boolean): File {
        return (if (external) context.getExternalFilesDir(null) else null) ?: context.filesDir
    }

    /**
     * A package dir is usable when it is a directory; a missing one is made.
     */
    fun isValidPackageDir(path: String): Boolean {
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }

    /**
     * True when [path] is a file that opens as a zip archive.
     */
    fun isValidArchive(path: String): Boolean {
        if (!File(path).isFile) return false
        return try {
            ZipFile(path).use { true }
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Writes the rest of [input] to the file at [destPath], making its folder; the caller closes [input].
     */
    fun copyStream(input: InputStream, destPath: String) {
        val dest = File(destPath)
        dest.parentFile?.mkdirs()
        dest.outputStream().use { input.copyTo(it) }
    }

    fun closeStream(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            // nothing left to do with a stream that fails to close
        }
    }

    /**
     * Extracts the archive at [zipPath] into [destPath]; entries that would land outside it are refused.
     */
    fun unzip(zipPath: String, destPath: String): Boolean {
        val destDir = File(destPath).canonicalFile
        return try {
            ZipFile(zipPath).use { zip ->
                for (entry in zip.entries()) {
                    val out = File(destDir, entry.name).canonicalFile
                    if (!out.path.startsWith(destDir.path + File.separator)) return false
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        zip.getInputStream(entry).use { copyStream(it, out.path) }
                    }
                }
            }
            true
        } catch (e: IOException) {
            false
        }
    }

    /**
     * A stream over the file at [path], or null when there is no such file.
     */
    fun openStream(path: String): InputStream? {
        val file = File(path)
        return if (file.isFile) FileInputStream(file) else null
    }
}
