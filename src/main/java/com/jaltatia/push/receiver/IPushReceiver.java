/*
 * Each callback receives a Context and the delivered item: a TPPushMsgInfo for the message and
 * token callbacks, and a TPCommandMsg, which carries no fields, for command results.
 */
package com.jaltatia.push.receiver;

import android.content.Context;

import com.jaltatia.push.bean.TPCommandMsg;
import com.jaltatia.push.bean.TPPushMsgInfo;

/**
 * Callbacks of the app's push receiver, one per broadcast action of BasePushReceiver.
 */
public interface IPushReceiver {
    void onCommandResult(Context context, TPCommandMsg commandMsg);

    void onNotificationMessageArrived(Context context, TPPushMsgInfo pushMsgInfo);

    void onNotificationMessageClicked(Context context, TPPushMsgInfo pushMsgInfo);

    void onReceivePassThroughMessage(Context context, TPPushMsgInfo pushMsgInfo);

    void onReceiveToken(Context context, TPPushMsgInfo pushMsgInfo);
}
