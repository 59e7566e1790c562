/*
 * Checks how the web page's native bridge dispatches calls. The page's JavaScript interface object
 * is taken from the shadow WebView and called on a separate thread, as a WebView's bridge thread
 * would call it. Answers and events are delivered only once the main looper runs. Unknown routes
 * answer with error -601701, both through the page's finish callback and from a synchronous call.
 * Events emitted from the page reach only the receivers registered under the event's name.
 */
package com.jaltatia.tsbridge

import android.content.Intent
import android.os.Looper
import com.jaltatia.dealer.AppWebViewActivity
import com.jaltatia.tsbridge.broadcast.BroadcastReceiver2
import com.jaltatia.tsbridge.broadcast.Message
import com.jaltatia.tsbridge.broadcast.TSBroadcastManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BridgeDispatcherTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built for each test; the page registers its bridge object on its WebView during setup.
     */
    private val page = Robolectric.buildActivity(AppWebViewActivity::class.java,
        Intent(app, AppWebViewActivity::class.java).putExtra("url", "http://localhost:8090/pages/orders.html")).setup().get()
    private val webView = shadowOf(page.webView.view as android.webkit.WebView)
    private val bridge = webView.getJavascriptInterface("tsNativeBridge") as JsCallHandler

    /** Calls from the page reach native code on the WebView's bridge thread, not the main thread. */
    private fun callFromBridgeThread(method: String, arg: String) =
        Thread { bridge.callAsync(method, arg) }.apply { start(); join() }

    @Test
    fun unknownRouteIsAnsweredWithTheBadCallErrorOnTheMainThread() {
        BridgeDispatcher.getInstance().init(app)
        callFromBridgeThread("system/noSuchRoute", """{"requestData":{},"finishCallbackName":"cb_1"}""")
        // Nothing has been evaluated yet, which shows that the answer is posted to the main thread
        // rather than sent from the bridge thread.
        assertNull(webView.lastEvaluatedJavascript)
        shadowOf(Looper.getMainLooper()).idle()
        // The async answer calls the page's finish callback named in the request, cb_1, with the
        // error JSON and an empty third argument.
        assertEquals("""bridge.callbackFinishResult("cb_1", {"error_code":-601701}, '')""", webView.lastEvaluatedJavascript)
        assertEquals("""{"error_code":-601701}""", bridge.callSync("system/noSuchRoute", """{"requestData":{}}"""))
    }

    @Test
    fun eventFromThePageReachesTheReceiversOfItsName() {
        val received = mutableListOf<Message>()
        val manager = TSBroadcastManager.getInstance()
        // This receiver unregisters itself while being delivered to, so the second receiver for
        // the same name must still get the event.
        manager.registerEvent(object : BroadcastReceiver2 {
            override fun onMessage(message: Message) = manager.unregisterEvent(this)
        }, "dealers/office/savePhotoToLocalAlbum")
        manager.registerEvent(BroadcastReceiver2 { received += it }, "dealers/office/savePhotoToLocalAlbum")
        callFromBridgeThread("emitNativeEventFromJS", """{"name":"dealers/office/savePhotoToLocalAlbum","data":{"qrCode":"Q1"}}""")
        callFromBridgeThread("emitNativeEventFromJS", """{"name":"other","data":{}}""")
        shadowOf(Looper.getMainLooper()).idle()
        // Only the event with the registered name arrives; "other" has no receivers.
        assertEquals(1, received.size)
        // The payload is the event's data object.
        assertEquals("""{"qrCode":"Q1"}""", received[0].payload.toString())
    }
}
