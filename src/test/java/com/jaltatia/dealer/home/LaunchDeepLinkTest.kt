/*
 * Checks that a url handed to LaunchActivity is carried through the start. The launch page starts
 * the home page with it as destUrl, and the home page then opens it in an AppWebViewActivity that
 * loads exactly that url.
 */
package com.jaltatia.dealer.home

import android.content.Intent
import com.jaltatia.dealer.AppWebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Its own class: X5 reports its init once per JVM. */
@RunWith(RobolectricTestRunner::class)
class LaunchDeepLinkTest {
    private val server = startDealerServer()

    @After
    fun stopServer() = server.stop()

    @Test
    fun deepLinkReachesTheHomePageAndOpensInAWebPage() {
        // Consent is already stored at the server's versions, so no dialog interrupts the start.
        consent(agreed = true, versions = SERVER_AGREEMENT_VERSION)
        val url = "http://localhost:8090/pages/orders.html?id=7"
        val first = launch(Intent().putExtra("url", url))

        val started = awaitMain("the home page started") { first.nextStarted() }
        assertEquals(url, started.getStringExtra("destUrl"))
        val home = Robolectric.buildActivity(HomePageActivity::class.java, started).setup().get()
        // The home page starts the web page itself during setup, so its first started intent is
        // the one for the url.
        val opened = home.nextStarted()!!
        assertEquals(AppWebViewActivity::class.java.name, opened.component?.className)
        val page = Robolectric.buildActivity(AppWebViewActivity::class.java, opened).setup().get()
        assertEquals(url, shadowOf(page.webView.view as android.webkit.WebView).lastLoadedUrl)
    }
}
