/*
 * Checks how HomePageActivity forwards a push message to its page. The message comes either from
 * the launching intent, once the page reports it has mounted, or from a notification-click
 * broadcast. Results are read as the last script the page's WebView evaluated, after idling the
 * main looper.
 */
package com.jaltatia.dealer.home

import android.content.Intent
import android.os.Looper
import com.jaltatia.base.entity.PushMsgBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomePageActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Idles first so posted scripts have run; only the last script is kept, so a step that
     * evaluates several scripts must read between them.
     */
    private fun HomePageActivity.lastJs(): String {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(webView.view as android.webkit.WebView).lastEvaluatedJavascript
    }

    /**
     * Only the two ids are set; the tests look for them in the JSON handed to
     * onNotificationArrived.
     */
    private fun bean() = PushMsgBean().apply {
        messageId = 7L
        sourceId = 9L
    }

    @Test
    fun mountedHomeHandsOnItsPushMessageAndAsksForTheUserName() {
        val intent = Intent(app, HomePageActivity::class.java).putExtra("url", "http://localhost:8090/home")
            .putExtra("push_msg_bean", bean())
        val home = Robolectric.buildActivity(HomePageActivity::class.java, intent).setup().get()
        val evaluated = mutableListOf<String>()

        home.onPageEvent("HomeViewMounted")
        // Runs exactly one queued task, so the notification script is read before the getUserName
        // script replaces it as the last one evaluated.
        shadowOf(Looper.getMainLooper()).runOneTask()
        evaluated += shadowOf(home.webView.view as android.webkit.WebView).lastEvaluatedJavascript
        evaluated += home.lastJs()

        assertTrue(evaluated[0], evaluated[0].startsWith("javascript:bridge.callJS('onNotificationArrived', {"))
        assertTrue(evaluated[0], evaluated[0].contains("\"messageId\":7"))
        assertEquals("javascript:bridge.callJS('getUserName', )", evaluated[1])
    }

    @Test
    fun tappedPushNotificationReachesTheHomePageOnTop() {
        val intent = Intent(app, HomePageActivity::class.java).putExtra("url", "http://localhost:8090/home")
        val home = Robolectric.buildActivity(HomePageActivity::class.java, intent).setup().get()

        // The broadcast is limited to the app's package; the home page already set up must receive
        // it and pass the bean on to its page.
        app.sendBroadcast(Intent("message_notification_clicked").setPackage(app.packageName).putExtra("push_msg_bean", bean()))

        val js = home.lastJs()
        assertTrue(js, js.startsWith("javascript:bridge.callJS('onNotificationArrived', {") && js.contains("\"sourceId\":9"))
    }
}
