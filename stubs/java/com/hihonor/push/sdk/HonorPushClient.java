/*
 * Stand-in for the Honor push SDK (com.hihonor.push.sdk.HonorPushClient), which no registry here
 * serves. The Honor push service is not rebuilt: push is supported on an Honor phone that has the
 * push service app installed, and the token is made here, once per install, and kept in the app's
 * preferences until deleted. Results go to the caller's HonorPushCallback at once.
 */
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public class HonorPushClient {
    /** The package of Honor's push service app. */
    public static final String PUSH_SERVICE_PACKAGE = "com.hihonor.android.pushagent";
    private static final int ERROR_NOT_INITIALIZED = 8001;
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private SharedPreferences prefs;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        if (!"honor".equalsIgnoreCase(Build.BRAND) && !"honor".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(PUSH_SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void init(Context context, boolean autoInit) {
        prefs = context.getApplicationContext().getSharedPreferences("honor_push_standin", Context.MODE_PRIVATE);
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (prefs == null) {
            callback.onFailure(ERROR_NOT_INITIALIZED, "HonorPushClient not initialized");
            return;
        }
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        callback.onSuccess(token);
    }

    public void deletePushToken(HonorPushCallback<Void> callback) {
        if (prefs == null) {
            callback.onFailure(ERROR_NOT_INITIALIZED, "HonorPushClient not initialized");
            return;
        }
        prefs.edit().remove("token").commit();
        callback.onSuccess(null);
    }

    public void turnOnNotificationCenter(HonorPushCallback<Void> callback) {
        setNotificationCenter(true, callback);
    }

    public void turnOffNotificationCenter(HonorPushCallback<Void> callback) {
        setNotificationCenter(false, callback);
    }

    private void setNotificationCenter(boolean on, HonorPushCallback<Void> callback) {
        if (prefs == null) {
            callback.onFailure(ERROR_NOT_INITIALIZED, "HonorPushClient not initialized");
            return;
        }
        prefs.edit().putBoolean("notification_center", on).apply();
        callback.onSuccess(null);
    }
}
