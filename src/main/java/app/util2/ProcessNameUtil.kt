/*
 * Finds the current process name by trying four sources in order and returning the first non-null
 * result. The sources are Application.getProcessName on API 28 and up, a reflective call to
 * ActivityThread.currentProcessName, the /proc cmdline file for this pid, and finally the
 * ActivityManager list of running processes. The three fallbacks catch their own exceptions and
 * report failure as null, and context is only needed by the last one.
 */
package app.util2

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

/**
 * @描述 进程辅助工具类
 */
object ProcessNameUtil {
    fun getMyPid(): Int {
        return Process.myPid()
    }

    @JvmStatic
    fun doNothing() {
        
    }

    @JvmStatic
    fun getProcessName(context: Context): String? {
        var process = getProcessNameFromApplication()
        if(process == null) {
            process = getProcessNameFromActivityThread()
            if(process == null) {
                process = getProcessNameFromCmdline()
                if(process == null) {
                    process = getProcessNameFromActivityManager(context)
                }
            }
        }
        return process
    }

    fun getProcessNameFromActivityManager(context: Context): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        try {
            val pid = getMyPid()
            val processInfoList = am.runningAppProcesses ?: return null
            // first throws NoSuchElementException when no entry has this pid, and the catch turns
            // that into null.
            return processInfoList.first { it.pid == pid }.processName
        } catch(e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun getProcessNameFromCmdline(): String? {
        try {
            val file = File("/proc/" + getMyPid() + "/cmdline")
            // cmdline holds NUL-terminated arguments with no newline, so readLine returns the
            // whole content, and trimming every char up to space strips the trailing NULs. An
            // empty file makes readLine return null, which throws and yields null.
            return BufferedReader(FileReader(file)).use { it.readLine().trim { ch -> ch <= ' ' } }
        } catch(e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getProcessNameFromActivityThread(): String? {
        var processName: String? = null
        try {
            val application = Application::class.java
            val c = Class.forName("android.app.ActivityThread", false, application.classLoader)
            val m = c.getDeclaredMethod("currentProcessName")
            m.isAccessible = true
            val r = m.invoke(null)
            if(r is String) processName = r
        } catch(e: Exception) {
            e.printStackTrace()
        }
        return processName
    }

    fun getProcessNameFromApplication(): String? {
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else null
    }
}
