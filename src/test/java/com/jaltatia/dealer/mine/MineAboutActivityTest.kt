/*
 * Exercises the About screen: its version label, the rows that open web pages or an external view,
 * and the update row that checks a local DealerServer. Before each test, serviceAndNetwork binds
 * the download service for the application. After each test, tearDown stops any server and
 * releases UpgradeManager, so no check result carries over. The update tests start the server
 * first, then open the screen, then call checkForUpdate. That helper taps the row, sees the
 * loading dialog, waits until the row is enabled again, and sees the dialog gone.
 */
package com.jaltatia.dealer.mine

import android.content.Intent
import android.net.Uri
import android.view.View
import app.prefs.PreferenceHelper
import app.util2.NavigationHelper
import com.jaltatia.apkdownload.awaitMain
import com.jaltatia.apkdownload.serviceAndNetwork
import com.jaltatia.base.webview.ReadWebContentActivity
import com.jaltatia.base.widget.dialog.CancelableLoadingDialog
import com.jaltatia.base.widget.dialog.TipsDialog
import com.jaltatia.dealer.R
import com.jaltatia.dealer.mine.manager.UpgradeManager
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.DealerServer
import standin.UpdateEndpoints
import java.io.File
import java.nio.charset.StandardCharsets
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class MineAboutActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This stays null until startServer runs and is cleared when a test replaces the server, so
     * tearDown stops only the one still running.
     */
    private var server: DealerServer? = null

    /** The download service the app binds at its first update check, as on a device. */
    @Before
    fun device() {
        serviceAndNetwork(app)
    }

    @After
    fun tearDown() {
        server?.stop()
        UpgradeManager.release()
    }

    /** The stand-in server on the port of the app's update URL, with the update check or the given handlers. */
    private fun startServer(dataDir: File, install: (DealerServer) -> Unit = { UpdateEndpoints.install(it) }) {
        // install runs before start(), so the handlers are in place before the app's first
        // request.
        server = DealerServer.onDefaultPort(dataDir).also(install).start()
    }

    private fun open() = Robolectric.buildActivity(MineAboutActivity::class.java).setup().get()

    /** Taps the update row and waits for the check to end; the row is disabled while it runs. */
    private fun MineAboutActivity.checkForUpdate() {
        binding.updateAppItem.performClick()
        // Pending fragment transactions run now so the loading dialog is present for the assertion
        // below.
        supportFragmentManager.executePendingTransactions()
        assertTrue(supportFragmentManager.fragments.any { it is CancelableLoadingDialog })
        // The row is enabled again only once the check has ended, so this wait marks the end of
        // the check.
        awaitMain("the update check") { binding.updateAppItem.isEnabled }
        assertTrue(supportFragmentManager.fragments.none { it is CancelableLoadingDialog })
    }

    @Test
    fun aboutShowsTheVersionAndItsRowsOpenTheirPages() {
        NavigationHelper.navigateTo("/app/mineAbout")
        // Building from the intent that navigateTo started also checks that /app/mineAbout maps to
        // this activity.
        val page = Robolectric.buildActivity(MineAboutActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("Version 1.0", page.binding.versionText.text.toString())

        // This clicks a row and returns the intent it started. nextStartedActivity consumes that
        // intent, so each call sees only its own.
        fun opened(row: View): Intent = row.performClick().let { shadowOf(page).nextStartedActivity }
        opened(page.binding.websiteItem).let {
            assertEquals(ReadWebContentActivity::class.java.name, it.component?.className)
            assertEquals(page.getString(R.string.base_tplink_official_website_link), it.getStringExtra("url"))
            assertEquals(page.getString(R.string.about_tplink_official_website),
                it.getStringExtra(ReadWebContentActivity.EXTRA_TITLE_CENTER_TEXT))
        }
        // With no stored agreement URL, the service agreement row opens the default user agreement
        // page.
        assertEquals("http://localhost:8090/agreement/user.html", opened(page.binding.serviceAgreementItem).getStringExtra("url"))
        // an agreement URL the launch stored from the server's agreement index comes first
        PreferenceHelper.putString2("privacyAgreementUrl", "http://localhost:8090/agreement/privacy-v2.html")
        assertEquals("http://localhost:8090/agreement/privacy-v2.html", opened(page.binding.privacyPolicyItem).getStringExtra("url"))

        // The record text starts an ACTION_VIEW intent on the link resource instead of opening an
        // in-app web page.
        opened(page.binding.icpRecordText).let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals(Uri.parse(page.getString(R.string.base_icp_recordation_link)), it.data)
        }
    }

    @Test
    fun updateRowFindsTheNewerReleaseAndThenOffersIt() {
        // The check against the default data dir finds a release newer than the installed version,
        // which the indicator below reflects.
        startServer(DealerServer.defaultDataDir())
        val page = open()
        assertEquals(View.GONE, page.binding.updateAppItem.findViewById<View>(R.id.setting_item_indicator).visibility)
        page.checkForUpdate()
        assertEquals(View.VISIBLE, page.binding.updateAppItem.findViewById<View>(R.id.setting_item_indicator).visibility)

        // Once a newer release is known, a tap on the row offers it in a TipsDialog.
        page.binding.updateAppItem.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(page.supportFragmentManager.fragments.any { it is TipsDialog })
    }

    @Test
    fun updateRowSaysTheVersionIsNewestOrWhatWentWrong() {
        // An empty data directory has no releases, so the check reports that the current version
        // is the newest.
        startServer(Files.createTempDirectory("no-releases").toFile())
        val page = open()
        page.checkForUpdate()
        assertTrue(ShadowToast.showedCustomToast(page.getString(R.string.about_current_version_is_newest), android.R.id.message))
        assertEquals(View.GONE, page.binding.updateAppItem.findViewById<View>(R.id.setting_item_indicator).visibility)

        // the server turns the check down
        server!!.stop()
        server = null
        startServer(Files.createTempDirectory("refusing").toFile()) { s ->
            s.handle(UpdateEndpoints.CHECK_PATH) {
                // The check answers errorCode -10200 with an empty msg, so the toast asserted
                // below is text the app chooses for that code.
                DealerServer.send(it, 200, "application/json", """{"errorCode":"-10200","msg":""}""".toByteArray(StandardCharsets.UTF_8))
            }
        }
        page.checkForUpdate()
        assertTrue(ShadowToast.showedCustomToast("该IP请求次数过多", android.R.id.message))
    }
}
