/*
 * Checks how the app-level push manager starts vendor push on login, reports the token and stops
 * on logout, on a simulated Honor phone. honorPhone sets the device brand, the app's meta-data
 * and, optionally, the Honor push service package, and together these decide which vendor channel
 * starts. login sets the login flag and then asks the manager to start push. Tests that need the
 * server start a local DealerServer with PushEndpoints installed, and awaitTerminal polls what it
 * has received. tearDown de-initialises the shared push singleton so that one test's state does
 * not carry into the next.
 */
package com.jaltatia.messagepush.core

import android.app.Notification
import android.app.NotificationManager
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import app.prefs.PreferenceHelper
import app.util2.getDeviceUuid
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import com.huawei.hms.push.RemoteMessage
import com.jaltatia.base.entity.PushMsgBean
import com.jaltatia.dealer.R
import com.jaltatia.push.core.TPMsgPushManager
import com.jaltatia.push.huawei.HuaWeiPushReceiver
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import standin.DealerServer
import standin.PushEndpoints
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class TPMessagePushManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set only by tests that call startServer; it stays null otherwise, which is why tearDown
     * stops it only if it is present.
     */
    private var server: DealerServer? = null

    @After
    fun tearDown() {
        TPMsgPushManager.getInstance().deInit()
        server?.stop()
    }

    @Test
    fun loginStartsThePhonesPushCenterAndItsTokenReachesTheServer() {
        val push = startServer()
        // The Honor push app_id meta-data plus the installed Honor push service package make this
        // phone choose the Honor channel.
        honorPhone(Bundle().apply { putInt("com.hihonor.push.app_id", 104) }, withHonorPush = true)

        login()

        // The token is only captured if the callback runs before getPushToken returns; otherwise
        // this stays empty and the match below fails.
        val token = honorToken()
        val (termId, terminal) = awaitTerminal(push, token)
        assertEquals("honor", terminal.channel)
        // The terminal id the server receives is the PUSH_TERM_ID format string filled with the
        // device UUID.
        assertEquals(app.getString(R.string.PUSH_TERM_ID, getDeviceUuid()), termId)
    }

    @Test
    fun honorPhoneWithoutHonorPushPostsTheHuaweiTokenAsHuawei() {
        val push = startServer()
        // Only the HMS appid meta-data is present and no Honor push package is installed, so push
        // falls back to the Huawei channel.
        honorPhone(Bundle().apply { putString("com.huawei.hms.client.appid", "appid=104") }, withHonorPush = false)

        login()

        // the previous test's logout deletes its token on a background thread, so the token is
        // read from what reached the server, not asked of HMS again
        val terminal = awaitTerminal(push) { it.channel == "huawei" }.second
        assertTrue(terminal.token.isNotEmpty())
    }

    @Test
    fun logoutStopsPushAndClearsNotifications() {
        honorPhone(Bundle().apply { putInt("com.hihonor.push.app_id", 104) }, withHonorPush = true)
        login()
        assertTrue(TPMsgPushManager.getInstance().isInit())
        // Posts exactly one notification, which the logout below must clear.
        receiveHuaweiDataMessage()
        assertEquals(1, notifications().size)

        // The order is the one a logout follows: stop push, clear the shown notifications, then
        // drop the login flag.
        TPMessagePushManager.getInstance().tryStopPushAfterLogout()
        TPMessagePushManager.getInstance().clearNotify(app)
        PreferenceHelper.putBoolean2("isUserLogin", false)

        assertFalse(TPMsgPushManager.getInstance().isInit())
        assertTrue(notifications().isEmpty())
        // the next start of the app finds no logged-in user and starts nothing
        TPMessagePushManager.getInstance().checkLoginStateAndTryStartPush()
        assertFalse(TPMsgPushManager.getInstance().isInit())
    }

    @Test
    fun passThroughMessageShowsANotificationWhoseTapCarriesTheBean() {
        receiveHuaweiDataMessage()

        val notification = notifications().single()
        assertEquals("Order changed", notification.extras.getString(Notification.EXTRA_TITLE))
        // The tap is a broadcast with a fixed action, addressed to this app's own package only.
        val tap = shadowOf(notification.contentIntent)
        assertTrue(tap.isBroadcastIntent)
        assertEquals("message_notification_clicked", tap.savedIntent.action)
        assertEquals(app.packageName, tap.savedIntent.`package`)
        // The bean is carried as a Parcelable extra, parsed from the message's attachments, so its
        // ids 7 and 9 come from the attachments JSON.
        val bean = tap.savedIntent.getParcelableExtra<PushMsgBean>("push_msg_bean")!!
        assertEquals(7L, bean.messageId)
        assertEquals(9L, bean.sourceId)
    }

    /** An HMS data message (no notification part), as HMS hands it to the app's service. */
    private fun receiveHuaweiDataMessage() {
        // attachments is a JSON string nested inside params.data, not an object, so the receiver
        // has to parse it a second time.
        val attachments = """{"messageId":7,"sourceId":9,"msgType":1,"msgSubType":2}"""
        val content = JSONObject().put("title", "Order changed").put("description", "Quantity changed")
            .put("params", JSONObject().put("data", JSONObject().put("attachments", attachments)))
        Robolectric.setupService(HuaWeiPushReceiver::class.java)
            .onMessageReceived(RemoteMessage(Bundle().apply { putString("data", content.toString()) }))
        // Lets the main looper post the notification before the caller counts them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun honorPhone(metaData: Bundle, withHonorPush: Boolean) {
        ShadowBuild.setBrand("HONOR")
        ShadowBuild.setManufacturer("HONOR")
        val packages = shadowOf(app.packageManager)
        // Replaces the app's own meta-data, which is where the push setup reads vendor app ids.
        packages.getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData = metaData
        if (withHonorPush) {
            packages.installPackage(PackageInfo().apply { packageName = HonorPushClient.PUSH_SERVICE_PACKAGE })
        }
    }

    private fun login() {
        // The flag must be set before the check, because the check starts push only for a
        // logged-in user.
        PreferenceHelper.putBoolean2("isUserLogin", true)
        TPMessagePushManager.getInstance().checkLoginStateAndTryStartPush()
    }

    private fun honorToken(): String {
        var token = ""
        HonorPushClient.getInstance().getPushToken(object : HonorPushCallback<String> {
            override fun onSuccess(result: String) {
                token = result
            }

            override fun onFailure(errorCode: Int, errorString: String) {}
        })
        return token
    }

    private fun startServer(): PushEndpoints {
        val started = DealerServer.onDefaultPort(Files.createTempDirectory("push").toFile())
        // The push endpoints are installed before the server starts so their routes exist when the
        // app posts.
        val push = PushEndpoints.install(started)
        server = started.start()
        return push
    }

    private fun awaitTerminal(push: PushEndpoints, token: String) = awaitTerminal(push) { it.token == token }

    /**
     * Polls for up to 10 s, idling the main looper each round so that posted callbacks run, and
     * returns the first terminal id and terminal that match.
     */
    private fun awaitTerminal(push: PushEndpoints, match: (PushEndpoints.Terminal) -> Boolean): Pair<String, PushEndpoints.Terminal> {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            push.terminals().entries.firstOrNull { match(it.value) }?.let { return it.key to it.value }
            Thread.sleep(20)
        }
        // The failure lists the terminal ids the server did receive, to show what arrived instead.
        throw AssertionError("no such token posted; server has ${push.terminals().keys}")
    }
}
