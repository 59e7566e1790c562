/*
 * Receives callbacks from the Honor push service, turning refreshed tokens and data messages into
 * TPPushMsgInfo objects tagged with the Honor brand. It forwards them with the application context
 * to TPMsgDispatcher: tokens to onReceiveToken and messages to onReceivePassThroughMessage.
 */
package com.jaltatia.push.honor

import android.text.TextUtils
import android.util.Log
import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg
import com.jaltatia.push.bean.TPMobilePhoneBrand
import com.jaltatia.push.bean.TPPushMsgInfo
import com.jaltatia.push.core.TPMsgDispatcher

/**
 *=====================================================
 *
 *  <p>功能描述: 荣耀推送消息接收者</p>
 *
 *=====================================================
 */

class HonorPushReceiver : HonorMessageService() {
    companion object {
        private val TAG = HonorPushReceiver::class.java.simpleName
    }

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        // Null or empty tokens are ignored, matching the token request in HonorPushCenter.
        if (!TextUtils.isEmpty(token)) {
            val msgInfo =
                TPPushMsgInfo.Builder().setBrand(TPMobilePhoneBrand.Honor).setContent(token)
                    .build()
            TPMsgDispatcher.onReceiveToken(applicationContext, msgInfo)
        }
    }

    override fun onMessageReceived(msg: HonorPushDataMsg?) {
        super.onMessageReceived(msg)
        msg?.let {
            Log.d(TAG, "honorMsg = $msg")
            // The message id becomes the notify id and the raw data string becomes the content.
            val msgInfo =
                TPPushMsgInfo.Builder()
                    .setBrand(TPMobilePhoneBrand.Honor)
                    .setNotifyId(msg.msgId)
                    .setContent(msg.data)
                    .build()
            TPMsgDispatcher.onReceivePassThroughMessage(applicationContext, msgInfo)
        } ?: run {
            Log.d(TAG, "honorMsg is null")
        }
    }
}
