/*
 * Checks that the push manager finds the message params in a tapped vendor notification's intent,
 * whose layout differs by phone brand, and that the attachments string there parses into a
 * PushMsgBean.
 */
package com.jaltatia.push.core

import android.content.Intent
import app.util2.GsonUtils
import com.jaltatia.base.entity.PushMsgBean
import com.xiaomi.mipush.sdk.MiPushMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class TPMsgPushManagerTest {
    /**
     * attachments is a JSON string inside data, which is why bean parses it again with Gson.
     */
    private val params = JSONObject().put("data", JSONObject().put("attachments", """{"messageId":7,"sourceId":9}"""))

    @Test
    fun tappedVendorNotificationExtrasGiveTheBean() {
        // On a Huawei brand the params arrive as a string extra named "params".
        ShadowBuild.setBrand("HUAWEI")
        assertEquals(7L, bean(Intent().putExtra("params", params.toString())).messageId)

        // On a Xiaomi brand they arrive inside a MiPushMessage under "key_message", with params
        // nested in its content JSON.
        ShadowBuild.setBrand("Xiaomi")
        val message = MiPushMessage().apply { content = JSONObject().put("params", params).toString() }
        assertEquals(7L, bean(Intent().putExtra("key_message", message)).messageId)
    }

    /** What the launcher does with a tapped notification's intent. */
    private fun bean(intent: Intent): PushMsgBean {
        // The non-null assertion makes a missing params payload fail the test here.
        val data = TPMsgPushManager.getInstance().getPushMsgParamsData(intent)!!
        return GsonUtils.fromJson(data.optString("attachments"), PushMsgBean::class.java)
    }
}
