/*
 * Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.MiPushClient), which no registry here
 * serves. The MiPush service is not rebuilt: registering makes the regId here (once per install,
 * kept in the app's preferences) and hands the result to the app's PushMessageReceiver by the
 * broadcast com.xiaomi.mipush.RECEIVE_MESSAGE, as the SDK does.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    private static final long ERROR_INVALID_APP = 70000001;

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext();
        MiPushCommandMessage result;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            result = new MiPushCommandMessage(COMMAND_REGISTER, ERROR_INVALID_APP, Collections.<String>emptyList());
        } else {
            SharedPreferences prefs = prefs(app);
            String regId = prefs.getString("regId", null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("regId", regId).commit();
            }
            result = new MiPushCommandMessage(COMMAND_REGISTER, 0, Collections.singletonList(regId));
        }
        Logger.log("registerPush: " + result);
        app.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.KEY_COMMAND, result));
    }

    public static void unregisterPush(Context context) {
        prefs(context.getApplicationContext()).edit().remove("regId").commit();
        Logger.log("unregisterPush");
    }

    private static SharedPreferences prefs(Context app) {
        return app.getSharedPreferences("mipush_standin", Context.MODE_PRIVATE);
    }
}
