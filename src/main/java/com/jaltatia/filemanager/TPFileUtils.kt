/*
 * Provides file helpers for an Android app as a singleton object whose first use loads the native
 * "filemanager" library. The helpers copy, read, write, hash, unzip and delete files and assets.
 * Most stream work goes through openInputStream and openOutputStream. unzip relies on
 * createDirectory and on the canonical-path check in isInsideDirectory. deleteFilesAsync clears
 * cover images and then calls the native bulk delete on the IO dispatcher, reporting the result
 * through a listener. Many methods log failures through Logger and return false, an empty string
 * or nothing; those marked with @Throws pass IOException on to the caller.
 */
package com.jaltatia.filemanager

import android.content.Context
import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.StandardOpenOption
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern
import java.util.zip.ZipInputStream

object TPFileUtils {

    private val TAG: String = TPFileUtils::class.java.simpleName

    /**
     * Runs once, when the object is first accessed, so both external functions are bound before
     * any call. If the library cannot be loaded, that first access fails with an initializer
     * error.
     */
    init {
        System.loadLibrary("filemanager")
    }

    /**
     * If sourceName does not exist, nothing is tried and ret stays true. Otherwise the result of
     * File.renameTo is returned, and any exception it throws is logged and becomes false.
     */
    fun renameFile(sourceName: String, targetName: String): Boolean {
        var ret = true
        if (fileExists(sourceName)) {
            val srcFile = File(sourceName)
            val targetFile = File(targetName)
            try {
                ret = srcFile.renameTo(targetFile)
            } catch (e: Exception) {
                Logger.e(TAG, "$e")
                ret = false
            }
        }
        return ret
    }


    /**
     * 异步删除文件
     */
    fun deleteFilesAsync(scope: CoroutineScope, allDeletePath: Array<String>, specialDeletePath: Array<String>, callback: OperateListener) {
        // Runs in the caller's scope, so the three callbacks run on that scope's dispatcher.
        // onOperateStart always fires before any deletion starts.
        scope.launch {
            callback.onOperateStart()
            var ret = true
            // The file work runs on Dispatchers.IO, and the native delete code becomes the block's
            // value.
            val resultCode = withContext(Dispatchers.IO) {
                for (path in specialDeletePath) {
                    if (path.endsWith("cover")) {
                        // The call comes before && so that every folder whose path ends in "cover"
                        // is still cleaned after an earlier failure; a single false keeps ret
                        // false.
                        ret = deleteCoverFiles(path) && ret
                    }
                }
                reqDelFilesNative(allDeletePath)
            }
            // Success needs both a non-negative native result and every cover deletion to have
            // succeeded.
            if (resultCode >= 0 && ret) {
                callback.onOperateSuccess()
            } else {
                callback.onOperateFail()
            }
        }
    }


    /**
     * Only wraps the native size call; by default subdirectories are not counted.
     */
    fun getDirFileSize(path: String, isIncludeSubDir: Boolean = false): Long {
        return reqGetDirFileSizeNative(path, isIncludeSubDir)
    }

    /**
     * 文件转为合法文件名
     */
    fun sanitizeFileName(fileName: String): String {
        var ret = fileName
        // Each of these nine characters becomes an underscore, so "a:b*c?.txt" turns into
        // "a_b_c_.txt".
        val charsToReplace = "\\/:*?\"<>|"
        for (c in charsToReplace) {
            val charString = c.toString()
            if (ret.contains(charString)) {
                // Quoting is needed because *, ?, | and \ are regex metacharacters and would
                // otherwise change the pattern.
                val quoted = Pattern.quote(charString)
                ret = ret.replace(quoted.toRegex(), "_")
            }
        }
        return ret
    }

    /**
     * 解压
     */
    @Throws(IOException::class)
    fun unzip(zipFileString: String, outPathString: String) {
        // Entries are read one after another from a single ZipInputStream, and the use block
        // closes it even when an IOException is thrown.
        ZipInputStream(openInputStreamFromPath(zipFileString)).use { inZip ->
            var zipEntry = inZip.nextEntry

            // The output root is created first so that the containment checks below can resolve
            // it.
            val folder = File(outPathString + File.separator)
            if (!folder.exists()) {
                createDirectory(folder.absolutePath)
            }
            while (zipEntry != null) {
                val szName = zipEntry.name
                if (zipEntry.isDirectory) {
                    //获取部件的文件夹名
                    val folderPath = szName.substring(0, szName.length - 1)
                    val folder = File(outPathString + File.separator + folderPath)
                    // Rejects names such as "../x" whose canonical path falls outside the output
                    // folder, before anything is created.
                    if (!isInsideDirectory(File(outPathString + File.separator), folder)) {
                        throw IOException("Zip entry is outside of the target dir: $szName")
                    }
                    if (!folder.exists() && !folder.mkdirs()) {
                        throw IOException("Cannot create directory for zip entry: $szName")
                    }
                } else {
                    val file = File(outPathString + File.separator + szName)
                    if (!isInsideDirectory(File(outPathString + File.separator), file)) {
                        throw IOException("Zip entry is outside of the target dir: $szName")
                    }
                    val parentFile = file.parentFile
                    if (parentFile != null && !parentFile.exists()) {
                        createDirectory(parentFile.absolutePath)
                    }
                    FileOutputStream(file).use { out ->
                        var len: Int
                        val buffer = ByteArray(1024)
                        // read returns -1 at the end of the current entry, not the whole archive,
                        // so each file gets only its own bytes.
                        while (inZip.read(buffer).also { len = it } != -1) {
                            out.write(buffer, 0, len)
                            out.flush()
                        }
                    }
                }
                // Moving to the next entry also closes the current one; a null result ends the
                // loop.
                zipEntry = inZip.nextEntry
            }
        }
    }

    @Throws(IOException::class)
    private fun isInsideDirectory(baseDir: File, target: File): Boolean {
        // Canonical paths resolve ".." and symbolic links, so the comparison uses real locations.
        val basePath = baseDir.canonicalPath
        val targetPath = target.canonicalPath
        // The separator stops false matches. With base "/out", the target "/outside/x" fails
        // because the prefix is "/out/".
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return targetPath == basePath || targetPath.startsWith(prefix)
    }

    fun isValidImage(filePath: String, autoClear: Boolean): Boolean {
        val file = File(filePath)
        if (file.exists()) {
            // Decoding the whole bitmap is the validity test: an undecodable file gives null.
            // recycle frees the pixel memory at once.
            val bitmap = BitmapFactory.decodeFile(filePath)
            if (bitmap != null) {
                bitmap.recycle()
                return true
            }
            // Only an existing file that fails to decode is deleted, and only when autoClear is
            // set.
            if (autoClear) {
                file.delete()
            }
        }
        return false
    }

    /**
     * 复制assets资产文件到sd卡
     *
     * @param context           上下文件
     * @param assetsFileName    assets文件名
     * @param fileName          sd卡目标文件名（带上assets文件后缀）
     * @param assetsFileFolder  assets文件夹
     * @param fileDir           sd卡文件夹
     */
    fun copyAssetFile(context: Context, assetsFileName: String, fileName: String, assetsFileFolder: String, fileDir: String) {
        // The target is fileDir/assetsFileFolder/fileName and the source is
        // assetsFileFolder/assetsFileName inside the APK assets.
        val targetFile = File(fileDir + File.separator + assetsFileFolder + File.separator + fileName)
        // An existing target is never overwritten, so repeated calls copy only missing files.
        if (targetFile.exists()) return
        val file = targetFile.parentFile
        if (file != null) {
            if (!file.exists()) {
                // If the parent folders cannot be created, the method returns without copying and
                // without logging.
                if (!file.mkdirs()) {
                    return
                }
            }
        }
        try {
            context.assets.open(assetsFileFolder + File.separator + assetsFileName).use { inputStream ->
                FileOutputStream(targetFile).use {
                    val buffer = ByteArray(1024)
                    var byteCount: Int
                    while (inputStream.read(buffer).also { byteCount = it } != -1) {
                        it.write(buffer, 0, byteCount)
                    }
                    it.flush()
                }
            }
        } catch (e: IOException) {
            Logger.e(TAG, "$e")
            // Removes a partly written file so that the exists check on the next call does not
            // skip an incomplete copy.
            targetFile.delete()
        }
    }


    /**
     * delete cover files
     * @param path path
     */
    private fun deleteCoverFiles(path: String): Boolean {
        // listFiles gives null when path is not a readable directory; the method then deletes
        // nothing and returns true.
        val files = File(path).listFiles()
        var ret = true
        files?.forEach {
            // The unescaped dot matches any one character, so names ending in ')', any character,
            // then "jpg" match, for example "a(1).jpg".
            if (it.name.matches(Regex("^.*\\).jpg$"))) {
                ret = it.delete() && ret
            }
        }
        return ret
    }


    fun copyAssetsByFormat(context: Context, assetsDir: String, fileFormat: String, fileDir: String) {
        try {
            // Only direct children of assetsDir are listed; entries are not searched recursively.
            val assetFiles = context.assets.list(assetsDir)
            assetFiles?.forEach {
                // Uses a substring test, so a fileFormat of ".json" copies "a.json" and also
                // "a.json.bak". Each file keeps its name under fileDir/assetsDir.
                if (it.contains(fileFormat)) {
                    copyAssetFile(context, it, it, assetsDir, fileDir)
                }
            }
        } catch (e: IOException) {
            Logger.e(TAG, "$e")
        }
    }

    //JNI
    private external fun reqGetDirFileSizeNative(path: String, isIncludeSubDir: Boolean): Long

    //JNI
    private external fun reqDelFilesNative(path: Array<String>): Int


    fun copyFile(oldFile: File?, newFile: File?) {
        var oldStream: FileInputStream? = null
        var newStream: FileOutputStream? = null
        // Every exception, including a missing source, is logged and not rethrown, and nothing is
        // returned, so callers get no success signal.
        try {
            oldStream = FileInputStream(oldFile)
            newStream = FileOutputStream(newFile)
            val buffer = ByteArray(1024)
            var length: Int
            while (oldStream.read(buffer).also { length = it } > 0) {
                newStream.write(buffer, 0, length)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "$e")
        } finally {
            try {
                oldStream?.close()
                newStream?.close()
            } catch (e: IOException) {
                Logger.e(TAG, "$e")
            }
        }
    }

    fun writeStreamToFile(s: String?, inputStream: InputStream) {
        // The stream is written to the path s.
        try {
            FileOutputStream(s).use { outputStream ->
                val buffer = ByteArray(1024)
                var byteCount: Int
                while (inputStream.read(buffer).also { byteCount = it } != -1) {
                    outputStream.write(buffer, 0, byteCount)
                }
                outputStream.flush()
            }
        } catch (e: IOException) {
            Logger.e(TAG, "$e")
        } finally {
            try {
                // inputStream is always closed here, even after a failure, so the caller gives up
                // ownership of it.
                inputStream.close()
            } catch (e: IOException) {
                Logger.e(TAG, "$e")
            }
        }
    }

    fun copyFileSafely(sourceFile: File, targetFile: File): Boolean {
        // Returns false at once when the source cannot be opened, before the target is touched.
        val inputStream: InputStream = try {
            openInputStream(sourceFile)
        } catch (e: Exception) {
            Logger.e(TAG, "$e")
            return false
        }
        try {
            // Opening with isAppend false truncates the target. true is returned only after both
            // streams close without error; any failure while copying yields false.
            return inputStream.use { input ->
                openOutputStream(targetFile, false).use { output ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    while (input.read(buffer).also { length = it } > 0) {
                        output.write(buffer, 0, length)
                    }
                }
                true
            }
        } catch (e: Exception) {
            Logger.e(TAG, "$e")
        }
        return false
    }

    /**
     * Builds missing ancestors recursively. If the parent already exists and mkdir succeeds, the
     * absolute path is returned. In every other case, including an existing directory, the path is
     * returned as given.
     */
    fun createDirectory(dirPath: String): String {
        try {
            val file = File(dirPath)
            val parentFile = file.parentFile
            if (parentFile != null) {
                if (!parentFile.exists()) {
                    // Ancestors are created first because mkdir makes only one level. For "/a/b/c"
                    // with only "/a" present, "/a/b" is created, then "c".
                    createDirectory(parentFile.absolutePath)
                    file.mkdir()
                } else if (file.mkdir()) {
                    return file.absolutePath
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "$e")
        }
        return dirPath
    }

    fun deleteDirectory(dir: String): Boolean {
        var dirPath: String = dir
        // The trailing separator is added here, and File drops it again when normalizing the path.
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator
        }
        val file = File(dirPath)
        // Returns false for a missing path or a regular file.
        if (!file.exists() || !file.isDirectory) {
            return false
        }
        var flag = true
        val files = file.listFiles()
        if (files != null) {
            // Children are deleted depth first. The first failure ends the loop, so the remaining
            // entries stay. Entries that are neither file nor directory are skipped.
            for (aFile in files) {
                flag = if (aFile.isFile) {
                    deleteFile(aFile.absolutePath)
                } else if (aFile.isDirectory) {
                    deleteDirectory(aFile.absolutePath)
                } else {
                    continue
                }
                if (!flag) {
                    break
                }
            }
        }
        // The directory itself is deleted only when every child before it succeeded.
        return if (!flag) {
            false
        } else file.delete()
    }

    fun deleteRecursively(file: File?) {
        if (file == null) {
            return
        }
        try {
            // For a directory, the method recurses into its children and deletes only the regular
            // files it finds; the directories themselves are not passed to delete.
            if (file.isDirectory) {
                file.listFiles()?.let {
                    for (f in it) {
                        deleteRecursively(f)
                    }
                }
            } else {
                if (file.exists()) {
                    file.delete()
                }
            }
        } catch (e: SecurityException) {
            Logger.e(TAG, "$e")
        }
    }

    /**
     * Deletes regular files only; a directory or a missing path returns false.
     */
    fun deleteFile(fileName: String): Boolean {
        val file = File(fileName)
        if (file.exists() && file.isFile) {
            return file.delete()
        }
        return false
    }

    /**
     * A null path, or an exception such as a SecurityException, gives false instead of an error.
     */
    fun fileExists(strFile: String?): Boolean {
        if (strFile == null) {
            return false
        }
        return try {
            val f = File(strFile)
            f.exists()
        } catch (e: Exception) {
            false
        }
    }

    @Throws(IOException::class)
    fun createReader(sourceFile: File): BufferedReader {
        return BufferedReader(InputStreamReader(openInputStream(sourceFile), StandardCharsets.UTF_8))
    }

    @JvmStatic
    @Throws(IOException::class)
    fun createReaderFromPath(sourcePath: String): BufferedReader {
        return createReader(File(sourcePath))
    }

    @Throws(IOException::class)
    fun createWriter(sourceFile: File, isAppend: Boolean): BufferedWriter {
        return BufferedWriter(OutputStreamWriter(openOutputStream(sourceFile, isAppend), StandardCharsets.UTF_8))
    }

    @Throws(IOException::class)
    fun createWriterFromPath(sourcePath: String, isAppend: Boolean): BufferedWriter {
        return createWriter(File(sourcePath), isAppend)
    }

    fun getMd5(file: File?): String {
        var value: String? = null
        var inStream: FileInputStream? = null
        try {
            val buffer = ByteArray(8192)
            // Reads the file in 8 KB chunks into a streaming MD5 digest, so the whole file is
            // never held in memory.
            val digester: MessageDigest = MessageDigest.getInstance("MD5")
            var len: Int
            inStream = FileInputStream(file)
            while (inStream.read(buffer).also { len = it } != -1) {
                digester.update(buffer, 0, len)
            }
            val bytes = digester.digest()
            val sb = StringBuilder(bytes.size * 2)
            for (b in bytes) {
                // Byte is signed, so it is masked to 0..255. Values below 0x10 get a leading zero
                // so that each byte gives two characters: -1 becomes "ff" and 5 becomes "05", and
                // the result is 32 lowercase hex characters.
                val bt = b.toInt() and 0xFF
                if (bt < 0x10) sb.append("0")
                sb.append(Integer.toHexString(bt))
            }
            value = sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("NoSuchAlgorithmException", e)
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException("UnsupportedEncodingException", e)
        } catch (e: IOException) {
            Logger.e(TAG, "$e")
        } finally {
            if (inStream != null) {
                try {
                    inStream.close()
                } catch (e: IOException) {
                    Logger.e(TAG, "$e")
                }
            }
        }
        // An IOException while reading leaves value null, and the method returns an empty string.
        return value ?: ""
    }

    @Throws(IOException::class)
    fun openInputStream(sourceFile: File): InputStream {
        // The NIO stream throws NoSuchFileException, an IOException, when the file is missing.
        return Files.newInputStream(sourceFile.toPath())
    }

    @Throws(IOException::class)
    fun openInputStreamFromPath(sourcePath: String): InputStream {
        return openInputStream(File(sourcePath))
    }

    @Throws(IOException::class)
    fun openOutputStream(targetFile: File, isAppend: Boolean): OutputStream {
        return if (isAppend) {
            // APPEND together with CREATE adds bytes to the end and creates a missing file.
            Files.newOutputStream(targetFile.toPath(), StandardOpenOption.APPEND, StandardOpenOption.CREATE)
        } else {
            // With no options, Files.newOutputStream creates the file or truncates an existing
            // one.
            Files.newOutputStream(targetFile.toPath())
        }
    }

    @Throws(IOException::class)
    fun openOutputStreamFromPath(targetPath: String, isAppend: Boolean): OutputStream {
        return openOutputStream(File(targetPath), isAppend)
    }

    /**
     * 读取raw资源
     */
    fun readRawResource(context: Context, id: Int): String {
        val inputStream: InputStream = context.resources.openRawResource(id)
        val builder = java.lang.StringBuilder()
        val reader = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
        try {
            // Lines are joined without their line breaks, so "a\nb" becomes "ab". After an
            // IOException, the text read so far is returned.
            var line: String? = reader.readLine()
            while (line != null) {
                builder.append(line)
                line = reader.readLine()
            }
        } catch (e: IOException) {
            Logger.e(TAG, "$e")
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                Logger.e(TAG, "$e")
            }
        }
        return builder.toString()
    }

    /**
     * 读取文件字符
     */
    fun readFileText(fileName: String): String {
        val builder = StringBuilder()
        try {
            // Lines are joined without separators, as in readRawResource. A missing file or read
            // error is logged and gives whatever was read, possibly nothing.
            createReaderFromPath(fileName).use {
                var line: String? = it.readLine()
                while (line != null) {
                    builder.append(line)
                    line = it.readLine()
                }
            }
        } catch (e: IOException) {
            Logger.e(TAG, "$e")
        }
        return builder.toString()
    }

    /**
     * 获取文件序列大小
     */
    fun getTotalSize(file: File): Long {
        // Adds up the lengths of regular files recursively. A missing path counts as 0, and
        // directories add only their children's sizes.
        if (!file.exists()) {
            return 0
        }
        if (file.isFile) {
            return file.length()
        }
        var size: Long = 0
        file.listFiles()?.let {
            for (child in it) {
                size += getTotalSize(child)
            }
        }
        return size
    }

    /**
     * 校验文件md5值
     */
    fun checkMd5(md5: String, path: String): Boolean {
        val newMd5 = getMd5(File(path))
        // The comparison ignores case, so an uppercase expected hash still matches getMd5's
        // lowercase output.
        return newMd5.equals(md5, ignoreCase = true)
    }

    /**
     * 读文件
     */
    @Throws(IOException::class)
    fun readFileBytes(fileName: String): ByteArray {
        val file = File(fileName)
        // A missing file is reported as FileNotFoundException instead of the NIO exception from
        // openInputStream.
        if (!file.exists()) {
            throw FileNotFoundException(fileName)
        }
        // The buffer is presized to the file length to avoid growing it while reading.
        val baos = ByteArrayOutputStream(file.length().toInt())
        var bis: BufferedInputStream? = null
        try {
            bis = BufferedInputStream(openInputStream(file))
            val data = ByteArray(1024)
            var len: Int = bis.read(data, 0, 1024)
            while (len != -1) {
                baos.write(data, 0, len)
                len = bis.read(data, 0, 1024)
            }
            return baos.toByteArray()
        } catch (e: IOException) {
            // Read errors are logged and then rethrown, unlike most helpers here. Both streams are
            // closed in finally.
            Logger.e(TAG, "$e")
            throw e
        } finally {
            try {
                bis?.close()
                baos.close()
            } catch (e: IOException) {
                Logger.e(TAG, "$e")
            }
        }
    }


}
