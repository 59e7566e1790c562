/*
 * Sends a WeChat login answer through the WeChat open SDK's own send path and checks that it
 * reaches the WechatAuthListener held by TPUmengShare. The SDK addresses the answer to a fixed
 * class name under the app's package. The test resolves that class name through the package
 * manager to WXEntryActivity, then creates the activity with the intent. That should hand the auth
 * code to the listener and finish the activity.
 */
package com.jaltatia.share.share

import android.os.Bundle
import com.jaltatia.share.TPUmengShare
import com.jaltatia.share.listener.WechatAuthListener
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    @Test
    fun weChatLoginCodeReachesTheListenerTPUmengShareHolds() {
        var code: String? = null
        TPUmengShare.getInstance().setWechatAuthListener(object : WechatAuthListener {
            override fun onAuth(result: String?) {
                code = result
            }
        })
        // WeChat answers the app the way its open SDK sends: to <applicationId>.wxapi.WXEntryActivity
        val app = RuntimeEnvironment.getApplication()
        val resp = SendAuth.Resp().apply {
            this.code = "auth-code-1"
            state = "wechat_login_42"
        }
        // send starts an activity in the target package; the test captures the intent that
        // shadowOf(app) records as next started.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp"
            bundle = Bundle().also {
                resp.toBundle(it)
                // The token extra marks the bundle as a message the SDK's receiving side accepts.
                it.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
            }
        })
        val intent = shadowOf(app).nextStartedActivity
        // The SDK targets the class name under the package "com.jaltatia.dealer", whatever this
        // code's own package is.
        assertEquals("com.jaltatia.dealer.wxapi.WXEntryActivity", intent.component!!.className)
        // The resolved entry is an alias whose targetActivity is this module's WXEntryActivity.
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.targetActivity
        assertEquals(WXEntryActivity::class.java.name, target)

        // Only create is needed: handling the intent in onCreate passes the code on and finishes
        // the page.
        val page = Robolectric.buildActivity(WXEntryActivity::class.java, intent).create().get()
        assertEquals("auth-code-1", code)
        assertTrue(page.isFinishing)
    }
}
