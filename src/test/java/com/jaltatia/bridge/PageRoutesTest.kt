/*
 * Drives the navigateTo and reloadApp routes through a real page's JavaScript interface and checks
 * the activities they start. One AppWebViewActivity is built after the dispatcher is bound to the
 * Application, and its tsNativeBridge object is taken from the shadow WebView. Each callAsync is
 * followed by idling the main looper, so the callback script and the started intent can be read.
 * All steps share one Application and one page, so their order matters: each nextStartedActivity
 * read consumes the intent that the call before it queued.
 */
package com.jaltatia.bridge

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.jaltatia.base.home.ActivityStack
import com.jaltatia.base.webview.ReadWebContentActivity
import com.jaltatia.dealer.R
import com.jaltatia.dealer.AppWebViewActivity
import com.jaltatia.dealer.home.HomePageActivity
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

/** The routes that open pages through ARouter (one navigating test per class: ARouter keeps a JVM's first Application). */
@RunWith(RobolectricTestRunner::class)
class PageRoutesTest {
    @Test
    fun navigateToOpensAWebPageOrARoutesPageAndReloadAppBringsBackTheHomePageToReload() {
        val app = RuntimeEnvironment.getApplication()
        // Bound to this Application before any page is built, since the bridge calls below go
        // through the dispatcher.
        BridgeDispatcher.getInstance().init(app)
        val page = Robolectric.buildActivity(AppWebViewActivity::class.java,
            Intent(app, AppWebViewActivity::class.java).putExtra("url", "http://localhost:8090/pages/orders.html")).setup().get()
        val webView = shadowOf(page.webView.view as android.webkit.WebView)
        val bridge = webView.getJavascriptInterface("tsNativeBridge") as JsCallHandler

        bridge.callAsync("system/navigateTo", """{"requestData":{"url":"http://localhost:8090/pages/detail.html",
            "navigationTitle":"Detail"},"finishCallbackName":"cb_1"}""")
        // The answer script and the started intent are read only after the main looper has run the
        // work the call posted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("""bridge.callbackFinishResult("cb_1", {"error_code":0}, '')""", webView.lastEvaluatedJavascript)
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(AppWebViewActivity::class.java.name, detail.component?.className)
        assertEquals("http://localhost:8090/pages/detail.html", detail.getStringExtra("url"))

        // An empty url starts nothing and leaves the first page on top of ActivityStack; the
        // cb_empty answer is not checked.
        bridge.callAsync("system/navigateTo", """{"requestData":{"url":""},"finishCallbackName":"cb_empty"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(app).nextStartedActivity)
        assertEquals(page, ActivityStack.getInstance().topActivity)

        // A url that begins with a route path opens that route's page, with the target address
        // encoded so its own colon and slashes survive inside the query string.
        bridge.callAsync("system/navigateTo", """{"requestData":{"url":"/base/readWebContent?url=${
            Uri.encode("http://localhost:8090/agreement/terms.html")}&navigationTitle=Terms"},"finishCallbackName":"cb_read"}""")
        shadowOf(Looper.getMainLooper()).idle()
        // The queued intent is built into a real ReadWebContentActivity, which checks that the
        // decoded url was loaded and that navigationTitle reached the label.
        val read = Robolectric.buildActivity(ReadWebContentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("Terms", read.findViewById<TextView>(R.id.label).text.toString())
        assertEquals("http://localhost:8090/agreement/terms.html", shadowOf(read.webView.view as android.webkit.WebView).lastLoadedUrl)

        bridge.callAsync("system/reloadApp", """{"requestData":{},"finishCallbackName":"cb_2"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("""bridge.callbackFinishResult("cb_2", {"error_code":0}, '')""", webView.lastEvaluatedJavascript)
        val home = shadowOf(app).nextStartedActivity
        assertEquals(HomePageActivity::class.java.name, home.component?.className)
        // Both flags are needed: CLEAR_TOP drops the pages above an existing home page, and
        // SINGLE_TOP lets that page take the intent instead of being recreated.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && home.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0)
        assertTrue(home.getBooleanExtra("reload", false))
    }
}
