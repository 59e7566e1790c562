package com.jaltatia.dealer.push;

import android.content.Context;
import android.text.TextUtils;

import com.jaltatia.base.home.AppLogger;
import com.jaltatia.messagepush.core.TPMessagePushManager;
import com.jaltatia.push.bean.TPCommandMsg;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushMsgInfo;
import com.jaltatia.push.receiver.BasePushReceiver;

/**
 * Tokens are posted to the server and pass-through messages are shown as notifications; the other
 * push callbacks just log and ignore the message.
 */
public class TPMsgPushReceiver extends BasePushReceiver {

    public static final String TAG = "TPMsgPushReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, TPPushMsgInfo pushMsgInfo) {
        AppLogger.logVerbose(TAG, "onReceivePassThroughMessage");
        TPMessagePushManager.Companion.getInstance().notifyPassThroughMessage(context, pushMsgInfo);
    }

    @Override
    public void onNotificationMessageClicked(Context context, TPPushMsgInfo pushMsgInfo) {
        AppLogger.logInfo(TAG, "push onNotificationMessageClicked");
    }

    @Override
    public void onNotificationMessageArrived(Context context, TPPushMsgInfo pushMsgInfo) {
        AppLogger.logInfo(TAG, "onNotificationMessageArrived");
    }

    @Override
    public void onCommandResult(Context context, TPCommandMsg tpCommandMsg) {
        AppLogger.logVerbose(TAG, "onCommandResult");
    }

    @Override
    public void onReceiveToken(Context context, TPPushMsgInfo pushMsgInfo) {
        // A null message or an empty token is logged and dropped, so nothing is posted to the push
        // manager.
        if (pushMsgInfo == null) {
            AppLogger.logDebug(TAG, "onReceiveToken, msg is null");
            return;
        }

        String pushToken = pushMsgInfo.getContent();
        if (TextUtils.isEmpty(pushToken)) {
            AppLogger.logDebug(TAG, "onReceiveToken, push token empty");
            return;
        }

        // The token is posted together with the brand of the push service that issued it, which
        // is not the handset's on an Honor phone that falls back to Huawei push.
        TPMobilePhoneBrand brand = pushMsgInfo.getBrand();
        TPMessagePushManager.Companion.getInstance().postPushToken(context, brand, pushToken);
    }
}
