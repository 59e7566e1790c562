/*
 * Checks ReadWebContentActivity as opened by its launcher. The page shows the given name as its
 * title, puts its WebView first in the zn_anim_iv_group container with the divider visible, and
 * loads the given URL. Tapping zn_anim_iv finishes it.
 */
package com.jaltatia.base.webview

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.jaltatia.dealer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReadWebContentActivityTest {
    @Test
    fun linkOpensTheTextUnderItsNameAndBackCloses() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ReadWebContentActivity.launcher.start(from, "http://localhost:8090/agreement/terms.html", "Terms")
        // launcher only starts an intent, so the page is then built from that intent to run its
        // lifecycle.
        val intent = shadowOf(from).nextStartedActivity
        val page = Robolectric.buildActivity(ReadWebContentActivity::class.java, intent).setup().get()

        assertEquals("Terms", page.findViewById<TextView>(R.id.label).text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.zn_anim_iv_divider).visibility)
        val container = page.findViewById<android.view.ViewGroup>(R.id.zn_anim_iv_group)
        // The WebView is added to the container rather than taken from the layout, and it is the
        // container's first child.
        assertEquals(page.webView, container.getChildAt(0))
        assertEquals("http://localhost:8090/agreement/terms.html",
            shadowOf(page.webView.view as android.webkit.WebView).lastLoadedUrl)

        page.findViewById<View>(R.id.zn_anim_iv).performClick()
        assertTrue(page.isFinishing)
    }
}
