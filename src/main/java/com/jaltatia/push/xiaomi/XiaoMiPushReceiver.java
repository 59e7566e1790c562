/*
 * Turns MiPush callbacks into TPPushMsgInfo objects tagged with the Xiaomi brand and passes them
 * to TPMsgDispatcher. A registration result becomes a token event, and a pass-through message
 * becomes a message event.
 */
package com.jaltatia.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushMsgInfo;
import com.jaltatia.push.core.TPMsgDispatcher;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * MiPush receiver: forwards the regId of a successful registration and pass-through messages to
 * TPMsgDispatcher, tagged with the Xiaomi brand.
 */
public class XiaoMiPushReceiver extends PushMessageReceiver {
    private static final String TAG = XiaoMiPushReceiver.class.getSimpleName();

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        List<String> arguments = message.getCommandArguments();
        // The regId is the first command argument. A null or empty list gives null, so the check
        // below rejects it instead of throwing.
        String regId = arguments == null || arguments.isEmpty() ? null : arguments.get(0);
        // Dispatch needs all three: the command is registration, the result code is 0 and the
        // regId is non-empty. Anything else is only logged, so this method never hands the
        // dispatcher an empty token.
        if (!MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) || message.getResultCode() != 0
                || TextUtils.isEmpty(regId)) {
            Log.d(TAG, "register xiaomi push failed: " + message);
            return;
        }
        // The token travels in the content field of the message info.
        TPPushMsgInfo msgInfo = new TPPushMsgInfo.Builder().setBrand(TPMobilePhoneBrand.Xiaomi).setContent(regId).build();
        TPMsgDispatcher.onReceiveToken(context, msgInfo);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // The message content is passed on unchanged; no empty check is made here.
        TPPushMsgInfo msgInfo = new TPPushMsgInfo.Builder().setBrand(TPMobilePhoneBrand.Xiaomi)
                .setContent(message.getContent()).build();
        TPMsgDispatcher.onReceivePassThroughMessage(context, msgInfo);
    }
}
