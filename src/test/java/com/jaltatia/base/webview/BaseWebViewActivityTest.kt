/*
 * Checks BaseWebViewActivity through AppWebViewActivity and a subclass of it. The page loads its
 * url extra, takes that url without its query as its page id, and shows the navigationTitle above
 * a close button that finishes it. The tsNativeBridge JS interface passes calls to
 * BridgeDispatcher and answers by evaluating bridge.callbackFinishResult with the caller's
 * callback name. Calls from the page reach onPageEvent, popToPage hands data to the page below
 * through bridge.callJS, and the album picker returns picked images base64-encoded. open runs each
 * page through its full lifecycle, and idle runs the main looper, where answers to the page are
 * posted.
 */
package com.jaltatia.base.webview

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.util2.NavigationHelper
import com.jaltatia.dealer.AppWebViewActivity
import com.jaltatia.dealer.R
import com.jaltatia.matisse.custom.ui.LocalMatisseActivity
import com.jaltatia.matisse.internal.entity.Item
import com.jaltatia.tsbridge.BridgeDispatcher
import com.jaltatia.tsbridge.JsCallHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import java.io.ByteArrayInputStream

/** A web page as the home page is: it handles the lifecycle events its page reports. */
class EventWebPage : AppWebViewActivity() {
    /**
     * Events are kept in arrival order, so a check also catches repeats.
     */
    val events = mutableListOf<String>()

    /**
     * Records the event instead of acting on it, so the test sees exactly the name that reached
     * the override.
     */
    override fun onPageEvent(event: String) {
        events += event
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseWebViewActivityTest {
    private val url = "http://localhost:8090/pages/orders.html?tab=1"

    private fun <T : BaseWebViewActivity> open(page: Class<T>, title: String? = null): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), page).putExtra("url", url)
            .putExtra("navigationTitle", title)
        return Robolectric.buildActivity(page, intent).setup().get()
    }

    /**
     * Here the wrapper's inner view is a platform WebView, whose Robolectric shadow records loaded
     * URLs, evaluated script and JS interfaces.
     */
    private fun BaseWebViewActivity.shadow(): ShadowWebView = shadowOf(webView.view as android.webkit.WebView)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun pageLoadsItsUrlAndItsPageReachesTheBridgeTable() {
        // The dispatcher is initialised with the app before the page's bridge can route test/echo.
        BridgeDispatcher.getInstance().init(RuntimeEnvironment.getApplication())
        val page = open(AppWebViewActivity::class.java)
        assertEquals(url, page.shadow().lastLoadedUrl)
        // The page id drops the ?tab=1 query.
        assertEquals("http://localhost:8090/pages/orders.html", page.pageInfo.pageId)

        val bridge = page.shadow().getJavascriptInterface("tsNativeBridge") as JsCallHandler
        // The echo handler returns requestData as its result, and the answer names cb_1 with
        // error_code 0.
        bridge.callAsync("test/echo", """{"requestData":{"id":7},"finishCallbackName":"cb_1"}""")
        idle()
        assertEquals("""bridge.callbackFinishResult("cb_1", {"error_code":0,"result":{"id":7}}, '')""",
            page.shadow().lastEvaluatedJavascript)
    }

    @Test
    fun closeButtonClosesThePageUnderItsTitle() {
        val page = open(AppWebViewActivity::class.java, "Orders")
        assertEquals("Orders", page.findViewById<TextView>(R.id.web_title).text.toString())
        val close = page.findViewById<View>(R.id.web_close)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun lifecycleEventFromThePageReachesOnPageEvent() {
        val page = open(EventWebPage::class.java)
        // Called from a background thread, as the JS interface is; the event reaches onPageEvent
        // only after the main looper runs.
        Thread { page.receiveEventFromH5("system/notifyH5LifeCycle", """{"event":"DOMContentLoaded"}""") }
            .apply { start(); join() }
        idle()
        assertEquals(listOf("DOMContentLoaded"), page.events)
    }

    @Test
    fun poppingToThePageHandsItTheData() {
        val page = open(AppWebViewActivity::class.java)
        // Started after the page, so it sits above it and is the one popToPage finishes.
        val above = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(NavigationHelper.popToPage("", """{"serialNumber":"SN1"}""", 1))
        idle()
        assertTrue(above.isFinishing)
        // The popped JSON is passed unchanged as the second argument to onActivityResult.
        assertEquals("javascript:bridge.callJS('onActivityResult', {\"serialNumber\":\"SN1\"})",
            page.shadow().lastEvaluatedJavascript)
    }

    @Test
    fun pickedImageAnswersThePageWithItsData() {
        val page = open(AppWebViewActivity::class.java)
        val answers = mutableListOf<String>()
        page.receiveEventFromH5("system/selectImageFromAlbum", """{"maxImagesCount":1}""") { answers += it }
        idle()
        val pick = shadowOf(page).nextStartedActivityForResult
        assertEquals(LocalMatisseActivity::class.java.name, pick.intent.component!!.className)

        // Item id 7 gives the content URI whose stream is registered, so the page can read the
        // three bytes.
        val image = Item(7, "image/jpeg", 3, "picked.jpg", null)
        shadowOf(page.contentResolver).registerInputStream(image.contentUri, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(LocalMatisseActivity.EXTRA_RESULT_SELECTION, arrayListOf(image)))
        // Bytes 1, 2, 3 encode in base64 to AQID.
        assertEquals(listOf("""{"error_code":0,"result":{"imageDataList":["AQID"]}}"""), answers)

        // A second pick with empty params, which this time gets cancelled.
        page.receiveEventFromH5("system/selectImageFromAlbum", "{}") { answers += it }
        idle()
        // A cancelled pick answers error_code -601702 with an empty image list, as the second
        // answer.
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals("""{"error_code":-601702,"result":{"imageDataList":[]}}""", answers[1])
    }
}
