/*
 * Checks the app's handling of an uncaught exception end to end. A thread dying with an exception
 * must leave one JSON .report file under files/crash holding every TPCollectField name as a key,
 * plus one event record in DataRecord/events.jsonl whose path is that report. The process must be
 * killed and the app must exit with status 0. A SecurityManager turns the exit into a thrown
 * exception so the test JVM lives on to check these.
 */
package callback

import android.os.Process
import com.jaltatia.crash.collector.TPCollectField
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowProcess
import java.io.File
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {
    @Test
    fun uncaughtExceptionWritesOneReportRecordsTheCrashAndEndsTheProcess() {
        val filesDir = RuntimeEnvironment.getApplication().filesDir
        // The app ends its process with System.exit after a crash: the JDK's exit check stops that here.
        val exits = mutableListOf<Int>()
        // The manager permits every other check and only records and blocks exit, so the handler's
        // file and process work runs unhindered.
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}

            override fun checkExit(status: Int) {
                exits.add(status)
                throw SecurityException("exit $status")
            }
        })
        // join makes the checks wait until the handler on the dying thread has run.
        try {
            Thread { throw IllegalStateException("boom") }.apply { start(); join() }
        } finally {
            // Removed in finally so that a failure above can't leave exits blocked for the rest of
            // the JVM.
            @Suppress("DEPRECATION")
            System.setSecurityManager(null)
        }

        assertEquals(listOf(0), exits)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        val reports = File(filesDir, "crash").listFiles()!!.filter { it.name.endsWith(".report") }
        assertEquals(1, reports.size)
        val report = JSONObject(reports[0].readText())
        // Report keys must equal the enum names as a set, so no field may be missing or extra.
        assertEquals(TPCollectField.values().map { it.name }.toSet(), report.keys().asSequence().toSet())
        assertTrue(report.getString("STACK_TRACE").contains("IllegalStateException: boom"))
        val crashEvent = File(filesDir, "DataRecord/events.jsonl").readLines().map(::JSONObject)
            .single { it.getString("type") == "event" }
        assertEquals("Expection.Java", crashEvent.getString("id"))
        // The event's path is the report file's path, which ties the two records together.
        assertEquals(reports[0].path, crashEvent.getString("path"))
        assertEquals("uncaught exception", crashEvent.getJSONObject("map").getString("exty"))
    }
}
