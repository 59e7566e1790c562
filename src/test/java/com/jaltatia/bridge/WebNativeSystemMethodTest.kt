/*
 * Checks the system routes one at a time, calling each the way a web page would. Each test builds
 * a web-view activity from a url extra, takes the tsNativeBridge interface from its shadow
 * WebView, and sends a JSON envelope holding requestData and finishCallbackName. The call helper
 * names a fresh callback, idles the main looper, and cuts the answer out of the last script the
 * WebView evaluated. It keeps polling until a deadline for routes that finish on other threads.
 * Toasts, dialogs, the clipboard, preferences, files and started activities are then inspected
 * through Robolectric shadows.
 */
package com.jaltatia.bridge

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.prefs.PreferenceHelper
import com.jaltatia.base.webview.BaseWebViewActivity
import com.jaltatia.base.webview.EventWebPage
import com.jaltatia.base.widget.dialog.TipsDialog
import com.jaltatia.dealer.AppWebViewActivity
import com.jaltatia.dealer.R
import com.jaltatia.matisse.custom.ui.LocalMatisseActivity
import com.jaltatia.push.core.TPMsgPushManager
import com.jaltatia.tsbridge.BridgeDispatcher
import com.jaltatia.tsbridge.JsCallHandler
import com.tencent.smtt.sdk.CookieManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import standin.DealerServer
import java.io.File
import java.nio.file.Files

/** Each route driven as a page drives it: through the page's tsNativeBridge, answered in its WebView. */
@RunWith(RobolectricTestRunner::class)
class WebNativeSystemMethodTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Bound again before every test, because Robolectric gives each test a new Application.
        BridgeDispatcher.getInstance().init(app)
    }

    /**
     * The page is fully set up, so its WebView and bridge interface exist before a test calls into
     * it.
     */
    private fun <T : BaseWebViewActivity> open(url: String, page: Class<T>): T =
        Robolectric.buildActivity(page, Intent(app, page).putExtra("url", url)).setup().get()

    private fun open(url: String = "http://localhost:8090/pages/orders.html") = open(url, AppWebViewActivity::class.java)

    /**
     * The shadow of the platform WebView behind the page, which records the loaded urls, the
     * evaluated scripts and the added interfaces.
     */
    private fun BaseWebViewActivity.shadow(): ShadowWebView = shadowOf(webView.view as android.webkit.WebView)

    private fun BaseWebViewActivity.bridge() = shadow().getJavascriptInterface("tsNativeBridge") as JsCallHandler

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Counter for callback names (cb_1, cb_2, and so on), so each call waits for its own answer
     * and not an earlier one.
     */
    private var calls = 0

    /** Calls the route as the page does and returns the JSON the page's callback was handed. */
    private fun BaseWebViewActivity.call(route: String, requestData: String, waitMillis: Long = 0): String {
        val callback = "cb_${++calls}"
        bridge().callAsync(route, """{"requestData":$requestData,"finishCallbackName":"$callback"}""")
        // With waitMillis 0 the deadline has already passed, so the loop runs once; a positive
        // wait polls every 20 ms until the deadline.
        val deadline = System.currentTimeMillis() + waitMillis
        do {
            idle()
            val js = shadow().lastEvaluatedJavascript.orEmpty()
            // Only this call's callback counts, so a stale answer still held as the last script is
            // ignored. For bridge.callbackFinishResult("cb_3", {"error_code":0}, '') the method
            // returns {"error_code":0}.
            if (js.startsWith("bridge.callbackFinishResult(\"$callback\", ")) {
                return js.removePrefix("bridge.callbackFinishResult(\"$callback\", ").removeSuffix(", '')")
            }
            Thread.sleep(if (waitMillis > 0) 20 else 0)
        } while (System.currentTimeMillis() < deadline)
        // Returned instead of thrown, so a missing answer shows up as an assertion mismatch
        // against this text.
        return "no answer"
    }

    @Test
    fun showToastShowsTheMessageForTheGivenDuration() {
        val page = open()
        assertEquals("""{"error_code":0}""", page.call("system/showToast", """{"message":"Saved","duration":3500}"""))
        // A duration of 3500 ms is expected to show as Toast.LENGTH_LONG.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
    }

    @Test
    fun showAlertAnswersConfirmOnTheConfirmButtonInThePagesColour() {
        val page = open()
        // Sent directly instead of through call, because the answer comes only after the confirm
        // button is clicked.
        page.bridge().callAsync("system/showAlert", """{"requestData":{"title":"Delete?","message":"The order goes",
            "confirmText":"Delete","confirmTextColor":"#FF0000","cancelText":"Keep","cancelTextColor":"none"},
            "finishCallbackName":"cb_alert"}""")
        idle()
        val dialog = page.supportFragmentManager.findFragmentByTag(TipsDialog.TAG) as TipsDialog
        // The #FF0000 confirm colour lands on the third button, while "none" for the cancel colour
        // leaves the second button in the dialog's default text colour.
        assertEquals(Color.RED, dialog.thirdButton.currentTextColor)
        assertEquals(app.getColor(R.color.base_dialog_text), dialog.secondButton.currentTextColor)
        // The click and the idle that follows produce the callback answer, with result.confirm
        // true.
        dialog.thirdButton.performClick()
        idle()
        val answer = JSONObject(page.shadow().lastEvaluatedJavascript
            .removePrefix("bridge.callbackFinishResult(\"cb_alert\", ").removeSuffix(", '')"))
        assertEquals(0, answer.getInt("error_code"))
        assertTrue(answer.getJSONObject("result").getBoolean("confirm"))
    }

    @Test
    fun statusBarHeightIsAnsweredDirectlyInDp() {
        val page = open()
        // The expected value is the platform status_bar_height dimension in px, divided by the
        // display density and rounded.
        val px = app.resources.getDimensionPixelSize(app.resources.getIdentifier("status_bar_height", "dimen", "android"))
        val dp = Math.round(px / app.resources.displayMetrics.density)
        // A /sync route hands its result straight back from callSync, with no callback and no
        // error_code wrapper.
        assertEquals("""{"statusBarHeight":$dp}""", page.bridge().callSync("system/getStatusBarHeight/sync", """{"requestData":{}}"""))
    }

    @Test
    fun downloadFileSendsTheSessionCookieWritesTheServersBytesAndOffersTheFile() {
        // The server echoes the request's Cookie header as the file body, so the written file
        // shows which cookie the download sent.
        val server = DealerServer.onDefaultPort(Files.createTempDirectory("bridge").toFile()).start().handle("/files/report.txt") { exchange ->
            DealerServer.send(exchange, 200, "text/plain", "cookie=${exchange.requestHeaders.getFirst("Cookie")}".toByteArray())
        }
        try {
            // The session cookie is stored for the app's home page url; the download is expected
            // to carry sid=s42.
            CookieManager.getInstance().setCookie(app.getString(R.string.APP_URL_HOME_PAGE), "sid=s42")
            val page = open()
            val answer = JSONObject(page.call("system/downloadFile",
                """{"url":"http://localhost:8090/files/report.txt","fileName":"report.txt"}""", 10_000))
            assertEquals(0, answer.getInt("error_code"))
            val file = File(answer.getJSONObject("result").getString("filePath"))
            assertEquals("cookie=sid=s42", file.readText())
            // the file is offered after the answer, on the download's thread
            var chooser: Intent? = null
            // Polls up to 500 times, 10 ms apart; once chooser is non-null, the elvis keeps it, so
            // later passes neither sleep nor consume more intents.
            for (i in 0 until 500) chooser = chooser ?: shadowOf(page).nextStartedActivity.also { Thread.sleep(10) }
            assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
            val offered = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            // The file is offered as a content uri under this FileProvider authority.
            assertEquals("com.jaltatia.dealer.fileprovider", offered.authority)
        } finally {
            server.stop()
        }
    }

    @Test
    fun shareToThirdPartyCopiesTheLinkOrSharesItWithTheServersThumbnail() {
        val page = open()
        // With the copyLink platform, the url alone ends up as the clipboard's first item.
        assertEquals("""{"error_code":0}""", page.call("system/shareToThirdParty",
            """{"title":"Order 12","url":"http://localhost:8090/h5/order/12","platform":"copyLink"}"""))
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals("http://localhost:8090/h5/order/12", clipboard.primaryClip!!.getItemAt(0).text)

        // Registers an installed package under this name before the weChatMoment share, which is
        // then checked through the chooser it starts.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        // Port 0 takes any free port; the thumbnail written below into its data dir is served at
        // /share/t.png.
        val server = DealerServer(0, Files.createTempDirectory("share").toFile()).start()
        val thumbs = File(server.dataDir, "share").apply { mkdirs() }
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, File(thumbs, "t.png").outputStream())
        try {
            page.call("system/shareToThirdParty", """{"title":"Order 12","url":"http://localhost:8090/h5/order/12",
                "description":"Your order","thumbImageUrl":"http://localhost:${server.port}/share/t.png","platform":"weChatMoment"}""")
            var chooser: Intent? = null
            // Idling inside the poll lets the thumbnail fetch and the chooser start post back to
            // the main looper.
            for (i in 0 until 500) chooser = chooser ?: shadowOf(page).nextStartedActivity.also { idle(); Thread.sleep(10) }
            val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            // The shared text is the description, a newline, then the url; the title is not part
            // of it.
            assertEquals("Your order\nhttp://localhost:8090/h5/order/12", send.getStringExtra(Intent.EXTRA_TEXT))
        } finally {
            server.stop()
        }
    }

    @Test
    fun callPhoneDialsTheNumberAndABadArgumentAnswersTheErrorCode() {
        val page = open()
        // The empty number is answered with -601701 and dials nothing; 10086 then yields an
        // ACTION_DIAL intent for tel:10086.
        assertEquals("""{"error_code":-601701}""", page.call("system/callPhone", """{"phoneNumber":""}"""))
        assertEquals("""{"error_code":0}""", page.call("system/callPhone", """{"phoneNumber":"10086"}"""))
        val dial = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:10086", dial.dataString)
    }

    @Test
    fun navigateBackHandsDataToThePageBelowAndFinishClosesPagesById() {
        val list = open("http://localhost:8090/pages/list.html")
        // Built in this order, so the list page sits below the detail page.
        val detail = open("http://localhost:8090/pages/detail.html?id=3")
        assertEquals("""{"error_code":0}""",
            detail.call("system/navigateBack", """{"url":"http://localhost:8090/pages/list.html?tab=2","data":{"sn":"SN1"}}"""))
        assertTrue(detail.isFinishing)
        assertFalse(list.isFinishing)
        assertEquals("javascript:bridge.callJS('onActivityResult', {\"sn\":\"SN1\"})", list.shadow().lastEvaluatedJavascript)

        val top = open("http://localhost:8090/pages/top.html")
        // The url carries a query the list page was not opened with, yet the list page is the one
        // finished, and the calling page stays open.
        assertEquals("""{"error_code":0}""", top.call("system/finish", """{"urls":["http://localhost:8090/pages/list.html?x=1"]}"""))
        assertTrue(list.isFinishing)
        assertFalse(top.isFinishing)
    }

    @Test
    fun loginStartsPushAndLogoutStopsIt() {
        ShadowBuild.setBrand("HUAWEI")
        val page = open()
        assertEquals("""{"error_code":0}""", page.call("system/handleLoginSuccessEvent", "{}"))
        assertTrue(TPMsgPushManager.getInstance().isInit())
        // Login also stores isUserLogin as true; logout below clears it and the push manager's
        // init.
        assertTrue(PreferenceHelper.getBoolean("isUserLogin"))

        assertEquals("""{"error_code":0}""", page.call("system/handleLogoutSuccessEvent", "{}"))
        assertFalse(TPMsgPushManager.getInstance().isInit())
        assertFalse(PreferenceHelper.getBoolean("isUserLogin"))
    }

    @Test
    fun lifecycleEventReachesTheTopWebPage() {
        // EventWebPage records the events it is handed, so the route's effect is read from
        // page.events.
        val page = open("http://localhost:8090/index.html", EventWebPage::class.java)
        assertEquals("""{"error_code":0}""", page.call("system/notifyH5LifeCycle", """{"event":"HomeViewMounted"}"""))
        assertEquals(listOf("HomeViewMounted"), page.events)
    }

    @Test
    fun albumAndCameraGoToTheTopWebPageAndAreAnsweredWhenItIsNone() {
        val page = open()
        // Not awaited through call, because the route starts the picker for a result and does not
        // answer at once.
        page.bridge().callAsync("system/selectImageFromAlbum", """{"requestData":{},"finishCallbackName":"cb_7"}""")
        idle()
        assertEquals(LocalMatisseActivity::class.java.name, shadowOf(page).nextStartedActivityForResult.intent.component!!.className)

        // A plain Activity built now becomes the top one, so both routes answer -601702
        // immediately.
        Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals("""{"error_code":-601702}""", page.call("system/selectImageFromAlbum", "{}"))
        assertEquals("""{"error_code":-601702}""", page.call("system/takePhoto", "{}"))
    }

    @Test
    fun keyboardRouteLeavesTheKeyboardShownOnASecondCall() {
        val page = open()
        // Called twice to show that the second call leaves the keyboard shown instead of hiding
        // it.
        assertEquals("""{"error_code":0}""", page.call("system/invokeNativeKeyboard", "{}"))
        assertEquals("""{"error_code":0}""", page.call("system/invokeNativeKeyboard", "{}"))
        assertTrue(shadowOf(app.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
    }

    @Test
    fun trackPageShowRecordsThePageAndABadArgumentAnswersTheErrorCode() {
        val page = open()
        // Without eventPath the call is answered with -601701; with it, the event is appended as
        // one JSON line to DataRecord/events.jsonl under filesDir.
        assertEquals("""{"error_code":-601701}""", page.call("system/trackPageShow", """{"eventId":"orders"}"""))
        assertEquals("""{"error_code":0}""", page.call("system/trackPageShow",
            """{"eventId":"orders","eventPath":"/orders","eventParam":"{\"tab\":\"2\"}"}"""))
        val event = JSONObject(File(app.filesDir, "DataRecord/events.jsonl").readLines().last())
        assertEquals("orders", event.getString("id"))
        assertEquals("/orders", event.getString("path"))
        assertEquals("2", event.getJSONObject("map").getString("tab"))
    }
}
