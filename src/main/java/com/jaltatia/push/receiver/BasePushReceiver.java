/*
 * Receives push broadcasts, parses the intent's payload once with
 * TPPushDataSendManager.parsePushData, and routes it by intent action to one of the IPushReceiver
 * callbacks that subclasses implement. The command-result action casts the payload to
 * TPCommandMsg, while the notification, click, pass-through and token actions cast it to
 * TPPushMsgInfo. Any other action reaches no callback but is still logged.
 */
package com.jaltatia.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.jaltatia.push.bean.TPCommandMsg;
import com.jaltatia.push.bean.TPPushMsgInfo;
import com.jaltatia.push.core.TPPushDataSendManager;

public abstract class BasePushReceiver extends BroadcastReceiver implements IPushReceiver {
    private static final String logTag = BasePushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Parsed before the action is checked, so every branch and the closing log share the same
        // object.
        Parcelable pushData = TPPushDataSendManager.parsePushData(intent);
        // The payload's runtime type must match the cast for its action, or the cast throws
        // ClassCastException before any callback runs.
        if ("com.jaltatia.push.ACTION_RECEIVE_COMMAND_RESULT".equals(action)) {
            onCommandResult(context, (TPCommandMsg) pushData);
        } else if ("com.jaltatia.push.ACTION_RECEIVE_NOTIFICATION".equals(action)) {
            onNotificationMessageArrived(context, (TPPushMsgInfo) pushData);
        } else if ("com.jaltatia.push.ACTION_RECEIVE_NOTIFICATION_CLICK".equals(action)) {
            onNotificationMessageClicked(context, (TPPushMsgInfo) pushData);
        } else if ("com.jaltatia.push.ACTION_RECEIVE_MESSAGE".equals(action)) {
            onReceivePassThroughMessage(context, (TPPushMsgInfo) pushData);
        } else if ("com.jaltatia.push.ACTION_RECEIVE_TOKEN".equals(action)) {
            onReceiveToken(context, (TPPushMsgInfo) pushData);
        }
        // Runs after whichever callback was chosen, including for unknown actions.
        Log.d(logTag, String.format("%s-%s", action, pushData));
    }
}
