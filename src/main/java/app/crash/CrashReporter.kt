/*
 * Reports a crash event with a file path and exception type, waits until the record is flushed,
 * then finishes all activities and ends the process. The Java and native entry points only build
 * the path string and pick the event id.
 */
package app.crash

import com.jaltatia.base.home.ActivityStack
import com.jaltatia.base.home.AppLogger
import com.jaltatia.tpdatastatistics.DataRecordUtils

import java.io.File
import java.util.HashMap
import kotlin.system.exitProcess

object CrashReporter {

    /**
     * Never returns: the process is killed once the record thread has been joined.
     */
    @JvmStatic
    fun reportCrashAndExit(eventId: String, filePath: String, exceptionType: String) {
        // Record the crash event on its own thread and wait for it before killing the process
        val saveThread = Thread {
            recordCrashEvent(exceptionType, eventId, filePath)
        }
        saveThread.start()
        try {
            // Blocks until tracking and flushing finish; if join throws, the exception is dropped
            // and shutdown continues.
            saveThread?.join()
        } catch (throwable: Throwable) {
        }

        ActivityStack.getInstance().finishAll()
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    private fun recordCrashEvent(exceptionType: String, eventId: String, filePath: String) {
        try {
            val paramMap: MutableMap<String, String> = HashMap()
            paramMap["exty"] = exceptionType
            DataRecordUtils.trackSpecialEvent(eventId, filePath, paramMap)
            DataRecordUtils.flushCache()
        } catch (throwable: Throwable) {
            AppLogger.logDebugThrowable("Crash Record", "Crash Event Record Failed：", throwable)
        }
    }

    @JvmStatic
    fun handleJavaCrash(file: File?) {
        val filePath = file?.path ?: ""
        reportCrashAndExit("Expection.Java", filePath, "uncaught exception")
    }

    @JvmStatic
    fun handleNativeCrash(file: File?, dumpInfo: String?) {
        // The file path gets a trailing ";" before the dump text, so "/d/c.log" and "x" give
        // "/d/c.log;x". A null file and an empty dump give "".
        val filePath = if (file == null) "" else file.path + ";"
        val nativePath = (dumpInfo?.takeIf { it.isNotEmpty() } ?: "")
        reportCrashAndExit("Exception.Native", filePath + nativePath, "native crash")
    }
}
