package com.jaltatia.push.bean;

import android.util.Log;

/**
 * One vendor's push service, chosen by TPMsgPushManager for the phone's brand. Subclasses do the
 * vendor calls after calling these, which only log.
 */
public abstract class BasePushCenter {
    private static final String TAG = BasePushCenter.class.getSimpleName();

    /**
     * False when the vendor's app id or key is missing, so the center must not register.
     */
    public abstract boolean isEnabled();

    public abstract String name();

    public void registerPush() {
        Log.d(TAG, name() + " registerPush");
    }

    public void unregisterPush() {
        Log.d(TAG, name() + " unregisterPush");
    }

    public void turnOnOrOffPush(boolean on) {
        Log.d(TAG, name() + " turnOnOrOffPush: " + on);
    }
}
