/*
 * Checks sharing to WeChat through SocialShareBuilder, with the builder filled as the JS bridge
 * fills it. With no package named com.tencent.mm installed, it shows the not-installed toast and
 * starts nothing. With that package installed but a thumbnail the local server can't serve, it
 * still starts a chooser. The send intent wrapped in that chooser carries the description and the
 * link.
 */
package com.jaltatia.base.util.share

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import com.jaltatia.base.home.HostPage
import com.jaltatia.dealer.R
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.DealerServer

@RunWith(RobolectricTestRunner::class)
class SocialShareBuilderTest {
    private val page = Robolectric.buildActivity(HostPage::class.java).setup().get()
    private val link = "http://localhost:8090/h5/order/12"

    /** As the JS bridge's system/shareToThirdParty fills it: a page link and a thumbnail URL. */
    private fun bridgeShare(thumbUrl: String) = SocialShareBuilder(page).apply {
        // Title, link, description, thumbnail URL and 0 are set in the order setShareContent takes
        // them.
        setShareContent("Order 12", link, "Your order", thumbUrl, 0)
    }

    @Test
    fun shareToWeChatWithoutWeChatToastsSo() {
        bridgeShare("http://localhost:8090/share/thumb.png").shareToWeChat()
        assertTrue(ShadowToast.showedCustomToast(page.getString(R.string.wechat_not_installed), android.R.id.message))
        // No activity of any kind is started when WeChat is absent.
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun aThumbnailThatFailsToLoadStillSharesTheLink() {
        // Installing a package under this name is what makes the builder go past its not-installed
        // check.
        shadowOf(page.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        // An empty temporary directory as the data dir leaves the thumbnail path with nothing to
        // serve.
        val server = DealerServer(0, Files.createTempDirectory("share").toFile()).start()
        try {
            bridgeShare("http://localhost:${server.port}/share/missing-thumb.png").shareToWeChat()
            var chooser: Intent? = null
            // The chooser starts only after the thumbnail load has failed, so this polls up to 300
            // times, 10 ms apart, idling the main looper each turn.
            for (i in 0 until 300) {
                shadowOf(Looper.getMainLooper()).idle()
                chooser = shadowOf(page).nextStartedActivity
                if (chooser != null) break
                Thread.sleep(10)
            }
            val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            // The shared text is the description, a newline, then the link.
            assertEquals("Your order\n$link", send.getStringExtra(Intent.EXTRA_TEXT))
        } finally {
            server.stop()
        }
    }
}
