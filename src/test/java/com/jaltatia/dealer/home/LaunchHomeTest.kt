/*
 * Follows a first start through consent into the home page, then a second start that skips the
 * dialog. awaitAgreementIndex runs before the click so the server's versions are stored first. The
 * consent the click stores then lets the second launch start the home page without a dialog.
 */
package com.jaltatia.dealer.home

import app.prefs.PreferenceHelper
import com.jaltatia.dealer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Its own class: X5 reports its init once per JVM. */
@RunWith(RobolectricTestRunner::class)
class LaunchHomeTest {
    private val server = startDealerServer()

    @After
    fun stopServer() = server.stop()

    @Test
    fun agreeOpensTheHomePageAndASecondStartGoesStraightHome() {
        consent(agreed = false, versions = 0)
        val first = launch()
        awaitAgreementIndex()
        awaitMain("the consent dialog") { first.consentDialog() }.thirdButton.performClick()
        assertTrue(PreferenceHelper.getBoolean("hasAgreeUserAgreement"))

        val started = awaitMain("the home page started") { first.nextStarted() }
        // Starting the home page also finishes the launch page.
        assertTrue(first.isFinishing)
        val home = Robolectric.buildActivity(HomePageActivity::class.java, started).setup().get()
        val webView = home.webView.view as android.webkit.WebView
        assertEquals(home.getString(R.string.APP_URL_HOME_PAGE), shadowOf(webView).lastLoadedUrl)
        // The home page's WebView user agent ends with the app's own marker.
        assertTrue(webView.settings.userAgentString.endsWith(" DealerApp/1.0"))

        val second = launch()
        assertNull(second.consentDialog())
        assertEquals(HomePageActivity::class.java.name, awaitMain("the home page started") { second.nextStarted() }.component?.className)
    }
}
