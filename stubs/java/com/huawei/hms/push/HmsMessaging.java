/*
 * Stand-in for Huawei HMS push (com.huawei.hms.push.HmsMessaging): keeps the push switch and the
 * auto-init flag in the app's preferences; the push service itself is not rebuilt.
 */
package com.huawei.hms.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private final SharedPreferences prefs;

    private HmsMessaging(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("hms_standin", Context.MODE_PRIVATE);
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public Task<Void> turnOnPush() {
        prefs.edit().putBoolean("push_on", true).apply();
        return Task.forResult(null);
    }

    public Task<Void> turnOffPush() {
        prefs.edit().putBoolean("push_on", false).apply();
        return Task.forResult(null);
    }

    public void setAutoInitEnabled(boolean enable) {
        prefs.edit().putBoolean("auto_init", enable).apply();
    }
}
