package com.jaltatia.dealer.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.jaltatia.dealer.AppWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareSplashActivityTest {
    private val page = "http://localhost:8090/pages/orders.html?tab=1"
    /**
     * destUrl is encoded so the page's own ?tab=1 stays inside that parameter and is not read as a
     * second query of the share link.
     */
    private val link = Intent(Intent.ACTION_VIEW, Uri.parse("dealer://share?destUrl=${Uri.encode(page)}&from=wechat"))
        .addCategory(Intent.CATEGORY_BROWSABLE)

    @Test
    fun coldStartGoesThroughTheLaunchAndWarmStartOpensTheLinkedPage() {
        val app = RuntimeEnvironment.getApplication()
        // Resolving the intent checks the manifest's intent filter, not only that the class can be
        // started directly.
        assertEquals(ShareSplashActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)

        // the app was not running: the link is the first page
        val cold = Robolectric.buildActivity(ShareSplashActivity::class.java, link).setup()
        val launch = shadowOf(cold.get()).nextStartedActivity
        assertEquals(LaunchActivity::class.java.name, launch.component?.className)
        assertEquals(page, launch.getStringExtra("url"))
        assertTrue(cold.get().isFinishing)
        // The cold instance is destroyed so it no longer counts as a running activity for the warm
        // case.
        cold.destroy()

        // the app runs: the linked page opens over it
        Robolectric.buildActivity(Activity::class.java).setup()
        val warm = Robolectric.buildActivity(ShareSplashActivity::class.java, link).setup().get()
        val web = shadowOf(warm).nextStartedActivity
        assertEquals(AppWebViewActivity::class.java.name, web.component?.className)
        assertEquals(page, web.getStringExtra("url"))
        // pageId is destUrl without its query: .../orders.html?tab=1 becomes .../orders.html.
        assertEquals("http://localhost:8090/pages/orders.html", web.getStringExtra("pageId"))
        assertTrue(warm.isFinishing)
    }
}
