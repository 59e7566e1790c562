/*
 * Finds the current process name by trying four sources in a fixed order and keeping the first
 * non-null result. The public API on Android 9 and later comes first, then a reflective call on
 * ActivityThread, then the process's /proc cmdline file, and last the ActivityManager process
 * list. Each fallback that can throw prints the stack trace and returns null, so the chain moves
 * on to the next source.
 */
package app.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

object ProcessName {

    /**
     * Calling this has no effect beyond loading and initializing the object.
     */
    @JvmStatic
    fun warmUp() = Unit

    /**
     * Tries each source of the current process name in turn and returns the first non-null one.
     */
    @JvmStatic
    fun getProcessName(context: Context): String? {
        return fromApplication() ?: fromActivityThread() ?: readCmdlineName() ?: fromActivityManager(context)
    }

    @JvmStatic
    fun pid() = android.os.Process.myPid()

    fun fromApplication(): String? {
        // Application.getProcessName exists only from API level 28, so on older devices this
        // returns null and the chain falls through.
        return if (Build.VERSION.SDK_INT >= 28) {
            Application.getProcessName()
        } else null
    }

    fun fromActivityThread(): String? {
        return try {
            // Passing false loads the class without running its static initializers.
            val clazz = Class.forName(
                "android.app.ActivityThread", false,
                Application::class.java.classLoader
            )
            val method = clazz.getDeclaredMethod("currentProcessName")
            method.isAccessible = true
            method.invoke(null) as? String
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun readCmdlineName(): String? {
        return try {
            val reader = BufferedReader(FileReader(File("/proc/${android.os.Process.myPid()}/cmdline")))
            // An empty file makes readLine return null, which throws here and is caught; the trim
            // drops trailing NUL padding and spaces.
            reader.use { it.readLine().trim { c -> c <= ' ' } }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun fromActivityManager(context: Context): String? {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        return try {
            val pid = pid()
            // first throws when no entry has this pid, and the catch turns that into null.
            manager.runningAppProcesses
                ?.first { it.pid == pid }?.processName
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
