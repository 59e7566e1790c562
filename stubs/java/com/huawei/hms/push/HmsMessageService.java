/*
 * Stand-in for Huawei HMS push (com.huawei.hms.push.HmsMessageService): the service the app
 * declares for com.huawei.push.action.MESSAGING_EVENT. The HMS push service that would call it is
 * not rebuilt; its callbacks do nothing until the app overrides them.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onMessageDelivered(String msgId, Exception e) {
    }

    public void onSendError(String msgId, Exception e) {
    }
}
