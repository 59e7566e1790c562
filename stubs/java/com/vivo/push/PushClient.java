/*
 * Stand-in for the vivo push SDK (com.vivo.push.PushClient), which no registry here serves. The
 * vivo push service is not rebuilt: push is supported on a vivo phone, and the regId is made here
 * when push is first turned on and kept in the app's preferences. Results go to the caller's
 * IPushActionListener at once.
 */
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private static final int STATE_NOT_INITIALIZED = 101;
    private static PushClient instance;

    private final Context context;
    private final SharedPreferences prefs;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("vivo_push_standin", Context.MODE_PRIVATE);
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    /** Throws when the manifest lacks the app id or api key meta-data. */
    public void checkManifest() throws VivoPushException {
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // treated as no meta-data
        }
        if (metaData == null || !metaData.containsKey("com.vivo.push.app_id")
                || !metaData.containsKey("com.vivo.push.api_key")) {
            throw new VivoPushException("com.vivo.push.app_id / com.vivo.push.api_key missing in manifest");
        }
    }

    public void initialize() {
        initialized = true;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(STATE_NOT_INITIALIZED);
            return;
        }
        if (prefs.getString("regId", null) == null) {
            prefs.edit().putString("regId", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        prefs.edit().putBoolean("push_on", true).apply();
        listener.onStateChanged(0);
    }

    public void turnOffPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(STATE_NOT_INITIALIZED);
            return;
        }
        prefs.edit().putBoolean("push_on", false).apply();
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return prefs.getString("regId", null);
    }
}
