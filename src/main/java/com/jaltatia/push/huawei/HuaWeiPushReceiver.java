/*
 * Receives Huawei push callbacks as an HmsMessageService. Incoming messages and new tokens are
 * turned into Huawei-branded TPPushMsgInfo objects and passed to TPMsgDispatcher. Token errors are
 * logged, and the remaining callbacks only call the base class.
 */
package com.jaltatia.push.huawei;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushMsgInfo;
import com.jaltatia.push.core.TPMsgDispatcher;

public class HuaWeiPushReceiver extends HmsMessageService {

    private static final String TAG = HuaWeiPushReceiver.class.getSimpleName();

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageDelivered(String s, Exception e) {
        super.onMessageDelivered(s, e);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMsg) {
        super.onMessageReceived(remoteMsg);

        if(remoteMsg == null) {
            Log.d(TAG, "remoteMsg is null ");
            return ;
        }

        Log.d(TAG, "remoteMsg = " + remoteMsg);

        RemoteMessage.Notification notification = remoteMsg.getNotification();

        TPPushMsgInfo.Builder builder = new TPPushMsgInfo.Builder();

        // A data (pass-through) message has no notification part: its content is the data.
        if (notification != null) {
            builder.setNotifyId(notification.getNotifyId())
                    .setTitle(notification.getTitle())
                    .setContent(notification.getBody());
        } else {
            builder.setContent(remoteMsg.getData());
        }
        TPPushMsgInfo msgInfo = builder.setBrand(TPMobilePhoneBrand.Huawei)
                .setKey(remoteMsg.getDataOfMap()).build();

        TPMsgDispatcher.onReceivePassThroughMessage(getApplicationContext(), msgInfo);
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        if (!TextUtils.isEmpty(token)) {

            TPPushMsgInfo.Builder builder = new TPPushMsgInfo.Builder();
            TPPushMsgInfo msgInfo = builder.setBrand(TPMobilePhoneBrand.Huawei).setContent(token).build();

            TPMsgDispatcher.onReceiveToken(getApplicationContext(), msgInfo);
        }
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);

        Log.e(TAG, "on token error, exception = " + e);
    }
}
