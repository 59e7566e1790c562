/*
 * Tests UpgradeManager against a local DealerServer. A newer release shows the new-version dialog,
 * and its download ends at the package installer. The upgrade prompt is not shown again after its
 * second button is used. An installed versionCode of 2 gets no dialog. A stopped server yields
 * CONNECT_ERROR_CODE. checkFromHomePage works as the home page does: it observes upgradeLiveData,
 * shows the dialog on 0 and waits for the callback's onError code. tearDown stops the server and
 * releases the singleton after each test.
 */
package com.jaltatia.dealer.mine.manager

import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.util.NumberFormatUtils
import app.util2.FileUtil
import com.jaltatia.apkdownload.GatedDownload
import com.jaltatia.apkdownload.awaitMain
import com.jaltatia.apkdownload.serviceAndNetwork
import com.jaltatia.base.util.network.CONNECT_ERROR_CODE
import com.jaltatia.base.util.network.ResultCallback
import com.jaltatia.base.widget.dialog.TipsDialog
import com.jaltatia.dealer.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.DealerServer
import standin.UpdateEndpoints
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpgradeManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The activity is the lifecycle owner for upgradeLiveData and the host of the dialog fragments
     * looked up below.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        .apply { setContentView(FrameLayout(this)) }
    private var server: DealerServer? = null

    @Before
    fun device() {
        serviceAndNetwork(app)
    }

    @After
    fun tearDown() {
        server?.stop()
        UpgradeManager.release()
    }

    /** The stand-in server on the port the app's update URL names. */
    private fun startServer(): DealerServer =
        DealerServer.onDefaultPort(DealerServer.defaultDataDir()).start().also { UpdateEndpoints.install(it); server = it }

    /** As the home page does: check, and show the new-version dialog on success. Returns the About screen's code. */
    private fun checkFromHomePage(): Int {
        val manager = UpgradeManager.getInstance()
        // The observer is bound to the activity's lifecycle, and only the value 0 shows the
        // dialog.
        manager.upgradeLiveData.observe(activity) { if (it == 0) manager.showNewVersionDialog(activity, false, true) }
        var code: Int? = null
        // Only onError is overridden, and the tests expect 0 from it after a successful check, so
        // its errorCode is the outcome in every case.
        manager.checkNewestAppVersion(callback = object : ResultCallback<String> {
            override fun onError(errorCode: Int, res: String?, error: String) {
                code = errorCode
            }
        })
        awaitMain("the update check") { code != null }
        return code!!
    }

    /**
     * The dialog is found by the tag UpgradeManager and is null once it has been dismissed.
     */
    private fun dialog() = activity.supportFragmentManager.findFragmentByTag("UpgradeManager") as TipsDialog?

    private fun popup(): PopupWindow? = shadowOf(app).latestPopupWindow

    @Test
    fun newerReleaseShowsTheDialogAndTheDownloadedApkGoesToTheInstaller() {
        val server = startServer()
        // The expected bytes are read from the file the server serves, so the final comparison
        // does not depend on its content.
        val apk = File(server.dataDir, "update/Dealer-2.0.0.apk").readBytes()
        // The test lets the transfer go in two steps, first through start and then through rest,
        // so progress can be checked while it is held at half.
        val download = GatedDownload(server, "/update/Dealer-2.0.0.apk", apk)

        assertEquals(0, checkFromHomePage())
        assertEquals("Faster start-up and bug fixes.", dialog()!!.contentView.text.toString())
        // The dialog's third button starts the download, which shows the progress popup.
        dialog()!!.thirdButton.performClick()

        awaitMain("the download popup") { popup()?.isShowing == true }
        download.start.countDown()
        val view = popup()!!.contentView
        // A progress of 50 means half of apk.size bytes has arrived.
        awaitMain("half the APK") { view.findViewById<ProgressBar>(R.id.apk_download_progressbar).progress == 50 }
        // The label reads as the half size, " / ", then the full size, each passed through
        // formatScaledSize.
        assertEquals(
            NumberFormatUtils.formatScaledSize(apk.size / 2.0) + " / " + NumberFormatUtils.formatScaledSize(apk.size.toDouble()),
            view.findViewById<TextView>(R.id.apk_download_progress_tv).text.toString()
        )
        assertEquals(app.getString(R.string.apk_downloading), view.findViewById<TextView>(R.id.apk_download_status_tv).text.toString())
        download.rest.countDown()

        var install: Intent? = null
        // The first started intent is captured inside the predicate, so the wait ends when the
        // installer intent appears.
        awaitMain("the installer") { shadowOf(app).nextStartedActivity?.also { install = it } != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The APK is handed over as a content URI under the app's FileProvider authority.
        assertEquals("com.jaltatia.dealer.fileprovider", install!!.data!!.authority)
        assertEquals("Dealer-2.0.0.apk", install!!.data!!.lastPathSegment)
        assertArrayEquals(apk, File(FileUtil.getAppMediaDirPath(app), "download/Dealer-2.0.0.apk").readBytes())
    }

    @Test
    fun upgradePromptShowsUntilNeverMindIsChosen() {
        startServer()
        checkFromHomePage()
        // The second button closes the new-version dialog without starting a download.
        dialog()!!.secondButton.performClick()
        awaitMain("the dialog to close") { dialog() == null }

        UpgradeManager.getInstance().showUpgradeDialog(activity, true)
        awaitMain("the upgrade prompt") { dialog() != null }
        assertEquals(app.getString(R.string.about_update_app_content), dialog()!!.contentView.text.toString())
        dialog()!!.secondButton.performClick()
        awaitMain("the prompt to close") { dialog() == null }

        // After the prompt was declined, another call shows nothing, even after the main looper
        // has been idled.
        UpgradeManager.getInstance().showUpgradeDialog(activity, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(dialog())
    }

    @Test
    fun noNewerReleaseShowsNoDialog() {
        startServer()
        // With versionCode 2 installed, the check still reports 0, but hasNewerVersion is false
        // and no dialog appears.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 2

        assertEquals(0, checkFromHomePage())
        assertNull(dialog())
        assertFalse(UpgradeManager.getInstance().hasNewerVersion())
    }

    @Test
    fun serverDownGivesTheConnectError() {
        // The server is started and then stopped at once, so nothing listens on the port. It is
        // cleared so tearDown does not stop it again.
        startServer().stop()
        server = null

        // The constant is converted with toInt so it can be compared with the Int code from the
        // callback.
        assertEquals(CONNECT_ERROR_CODE.toInt(), checkFromHomePage())
        assertNull(dialog())
    }
}
