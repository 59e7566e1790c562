/*
 * Runs the update download against a local DealerServer and checks that it resumes after the
 * network goes away. GatedDownload holds the answer until start opens, sends half the APK, then
 * waits on rest. Turning internet off must make the popup say paused and pause the download task.
 * Turning it back on and tapping the pause icon must resume with a Range starting at the bytes
 * already saved. The download then finishes, the callback gets an install intent, and the file on
 * disk matches byte for byte.
 */
package com.jaltatia.apkdownload

import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jaltatia.base.home.BaseApplication
import com.jaltatia.dealer.R
import com.jaltatia.download.DownloadManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.DealerServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ApkDownloadManagerTest {
    private val app = BaseApplication.BASEINSTANCE
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        .apply { setContentView(FrameLayout(this)) }
    /**
     * Port 0 asks for any free port; the download URL reads it back from server.port.
     */
    private val server = DealerServer(0, DealerServer.defaultDataDir()).start()

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun downloadStoppedByTheNetworkGoingResumesWithARangeRequest() {
        serviceAndNetwork(app)
        // 40000 bytes in a repeating pattern, so a resume from the wrong offset shows in the final
        // byte comparison; half is 20000.
        val apk = ByteArray(40000) { (it * 31).toByte() }
        val download = GatedDownload(server, "/update/resume.apk", apk)
        val installs = mutableListOf<Intent>()
        val manager = app.getApkDownloadManager()
        // The progress of 50 awaited below is half of this size, 20000 of 40000 bytes.
        manager.setApkSize(apk.size)
        manager.apkDownloadCallback = object : ApkDownloadCallback {
            override fun onDownloadCancel() {}

            override fun onApkInstall(intent: Intent) {
                installs += intent
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val path = File(app.filesDir, "download/resume.apk")
        manager.downloadApk(activity, "http://localhost:${server.port}/update/resume.apk", path.path)

        awaitMain("the download popup") { shadowOf(app).latestPopupWindow?.isShowing == true }
        val view = shadowOf(app).latestPopupWindow.contentView
        // Opening start lets the server send bytes 0 to 19999 and then block on rest.
        download.start.countDown()
        awaitMain("half the APK") { view.findViewById<ProgressBar>(R.id.apk_download_progressbar).progress == 50 }

        // Takes the internet capability away and broadcasts the connectivity change while the
        // server is still blocked mid-file.
        internet(app, false)
        val status = view.findViewById<TextView>(R.id.apk_download_status_tv)
        awaitMain("the popup to say paused") { status.text == app.getString(R.string.apk_download_pause) }
        // Releasing rest only after the pause lets the server finish writing to a connection the
        // app may have stopped reading; GatedDownload ignores the IOException this can raise.
        download.rest.countDown()
        val tasks = DownloadManager.getInstance(app)
        // Exactly one task must exist, and the test waits until that task reports itself paused.
        awaitMain("the task to stop") { tasks.getDownloadTask(tasks.downloadTaskIdList.single())!!.isPause }

        internet(app, true)
        view.findViewById<ImageView>(R.id.apk_download_pause_iv).performClick()
        awaitMain("the installer") { installs.isNotEmpty() }
        // The first request asked from byte 0, and the resumed one from 20000, the half already
        // saved.
        assertEquals(listOf("bytes=0-", "bytes=${apk.size / 2}-"), download.ranges)
        assertArrayEquals(apk, path.readBytes())
    }
}
