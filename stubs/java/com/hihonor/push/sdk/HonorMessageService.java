/*
 * Stand-in for the Honor push SDK (HonorMessageService): the service the app declares for
 * com.hihonor.push.action.MESSAGING_EVENT. The Honor push service that would call it is not
 * rebuilt; its callbacks do nothing until the app overrides them.
 */
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }
}
