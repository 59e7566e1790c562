package com.jaltatia.dealer.push;

import android.content.Context;
import android.text.TextUtils;

import com.jaltatia.base.home.AppLogger;
import com.jaltatia.messagepush.core.TPMessagePushManager;
import com.jaltatia.push.bean.TPCommandMsg;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushMsgInfo;
import com.jaltatia.push.receiver.BasePushReceiver;
import com.jaltatia.push.utils.TPMsgPushUtils;

/**
 * Only token delivery does any work here; the other push callbacks just log and ignore the
 * message.
 */
public class TPMsgPushReceiver extends BasePushReceiver {

    public static final String TAG = "TPMsgPushReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, TPPushMsgInfo pushMsgInfo) {
        AppLogger.logVerbose(TAG, "onReceivePassThroughMessage");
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

        // The token is posted together with the handset brand reported by TPMsgPushUtils, so both
        // are sent in the same call.
        TPMobilePhoneBrand brand = TPMsgPushUtils.getMobilePhoneBrand();
        TPMessagePushManager.Companion.getInstance().postPushToken(context, brand, pushToken);
    }
}
