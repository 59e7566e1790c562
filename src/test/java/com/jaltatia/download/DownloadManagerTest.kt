/*
 * Checks that DownloadManager downloads a URL it has already finished a second time rather than
 * treating it as done. Both downloads go to the same path from a DealerServer on a free port. The
 * file at that path must then match the served APK byte for byte.
 */
package com.jaltatia.download

import com.jaltatia.apkdownload.awaitMain
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.DealerServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system pick a free port, and server.port gives the one chosen. A server is
     * created for each test instance.
     */
    private val server = DealerServer(0, DealerServer.defaultDataDir()).start()

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun downloadingAFinishedUrlAgainWritesTheFileAgain() {
        val manager = DownloadManager.getInstance(app).apply { start() }
        val url = "http://localhost:${server.port}/update/Dealer-2.0.0.apk"
        val path = File(app.filesDir, "download/Dealer.apk")

        val first = manager.download(url, path.path)
        awaitMain("the first download") { manager.getDownloadTask(first)!!.isFinish }
        val again = manager.download(url, path.path)
        // The existence of the file is also awaited, so the comparison reads the output of the
        // second task.
        awaitMain("the second download") { manager.getDownloadTask(again)!!.isFinish && path.exists() }

        assertArrayEquals(File(server.dataDir, "update/Dealer-2.0.0.apk").readBytes(), path.readBytes())
    }
}
