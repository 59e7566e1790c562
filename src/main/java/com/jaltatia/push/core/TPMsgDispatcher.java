/*
 * Both entry points pass the info to TPPushDataSendManager.sendPushData and differ only in the
 * action, which is how a receiver tells a token from a message.
 */
package com.jaltatia.push.core;

import android.content.Context;

import com.jaltatia.push.bean.TPPushMsgInfo;

/**
 * Hands what the vendors' push services deliver to the app's BasePushReceiver as broadcasts.
 */
public final class TPMsgDispatcher {
    /**
     * The receiving side matches on these exact strings.
     */
    public static final String ACTION_RECEIVE_TOKEN = "com.jaltatia.push.ACTION_RECEIVE_TOKEN";
    public static final String ACTION_RECEIVE_MESSAGE = "com.jaltatia.push.ACTION_RECEIVE_MESSAGE";

    private TPMsgDispatcher() {
    }

    public static void onReceiveToken(Context context, TPPushMsgInfo msgInfo) {
        TPPushDataSendManager.sendPushData(context, ACTION_RECEIVE_TOKEN, msgInfo);
    }

    public static void onReceivePassThroughMessage(Context context, TPPushMsgInfo msgInfo) {
        TPPushDataSendManager.sendPushData(context, ACTION_RECEIVE_MESSAGE, msgInfo);
    }
}
