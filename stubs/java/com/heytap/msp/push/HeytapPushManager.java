/*
 * Stand-in for the OPPO (HeyTap) push SDK (com.heytap.msp.push.HeytapPushManager), which no
 * registry here serves. The push service is not rebuilt: push is supported on an OPPO phone, and
 * registering makes the registerID here (once per install, kept in the app's preferences) and
 * hands it to the caller's ICallBackResultService at once.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static final int ERROR_INVALID_APP = -1;
    private static SharedPreferences prefs;
    private static ICallBackResultService callback;

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debug) {
        prefs = context.getApplicationContext().getSharedPreferences("heytap_push_standin", Context.MODE_PRIVATE);
    }

    public static boolean isSupportPush(Context context) {
        return "oppo".equalsIgnoreCase(Build.BRAND) || "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService resultService) {
        callback = resultService;
        if (prefs == null || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            resultService.onRegister(ERROR_INVALID_APP, null);
            return;
        }
        String registerId = prefs.getString("registerId", null);
        if (registerId == null) {
            registerId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registerId", registerId).commit();
        }
        resultService.onRegister(0, registerId);
    }

    public static void unRegister() {
        if (prefs != null) {
            prefs.edit().remove("registerId").commit();
        }
        if (callback != null) {
            callback.onUnRegister(0);
        }
    }
}
