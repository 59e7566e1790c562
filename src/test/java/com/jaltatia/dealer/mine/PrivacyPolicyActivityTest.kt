/*
 * Builds PrivacyPolicyActivity directly and checks that its label shows the base_privacy_policy
 * string and that its web view loads the privacy agreement page of the local server.
 */
package com.jaltatia.dealer.mine

import android.widget.TextView
import com.jaltatia.dealer.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyActivityTest {
    @Test
    fun privacyPageLoadsItsUrlUnderItsTitle() {
        val page = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        assertEquals(page.getString(R.string.base_privacy_policy), page.findViewById<TextView>(R.id.label).text.toString())
        // lastLoadedUrl is the last URL given to loadUrl, as recorded by Robolectric's WebView
        // shadow; no page is actually fetched.
        assertEquals("http://localhost:8090/agreement/privacy.html",
            shadowOf(page.webView.view as android.webkit.WebView).lastLoadedUrl)
    }
}
