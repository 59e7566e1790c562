/*
 * Drives LaunchActivity's consent flow against the local server on port 8090. The stored consent
 * and the server's agreement index together decide whether the consent dialog appears. Package
 * helpers write those preferences, launch the activity and poll the main looper until the dialog
 * shows.
 */
package com.jaltatia.dealer.home

import android.text.Spanned
import app.prefs.PreferenceHelper
import com.jaltatia.base.entity.URLSpanLink
import com.jaltatia.dealer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    /**
     * A server is started for each test and stopped after it; the second test replaces it with one
     * serving its own data.
     */
    private var server = startDealerServer()

    @After
    fun stopServer() = server.stop()

    @Test
    fun firstStartAsksForConsentWithLinksToBothAgreementsAndDisagreeCloses() {
        consent(agreed = false, versions = 0)
        val page = launch()
        val dialog = awaitMain("the consent dialog") { page.consentDialog() }
        assertEquals(page.getString(R.string.base_user_agreement_title), dialog.titleView.text.toString())
        val content = dialog.contentView.text as Spanned
        // The dialog text holds one link span for each agreement, two in all.
        assertEquals(2, content.getSpans(0, content.length, URLSpanLink::class.java).size)

        // The second button declines: the page finishes and no consent is stored.
        dialog.secondButton.performClick()
        assertTrue(page.isFinishing)
        assertFalse(PreferenceHelper.getBoolean("hasAgreeUserAgreement"))
    }

    @Test
    fun newerUserAgreementAsksForConsentAgainThoughTheIndexLacksThePrivacyPolicy() {
        server.stop()
        val data = Files.createTempDirectory("agreements").toFile()
        File(data, "agreement").mkdir()
        // The index lists only the user agreement, at a version one above the one already seen.
        File(data, "agreement/index.json").writeText(
            """{"userAgreementForDealerAPP":{"agreementUrl":"http://localhost:8090/agreement/user.html","versionCode":$SERVER_AGREEMENT_VERSION}}"""
        )
        server = startDealerServer(data)
        consent(agreed = true, versions = SERVER_AGREEMENT_VERSION - 1)
        val page = launch()
        assertNotNull(awaitMain("the consent dialog") { page.consentDialog() })
        assertFalse(PreferenceHelper.getBoolean("hasAgreeUserAgreement"))
        // While the dialog waits, no next page has been started.
        assertNull(page.nextStarted())
    }
}
