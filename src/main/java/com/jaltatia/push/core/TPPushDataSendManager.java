package com.jaltatia.push.core;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

/**
 * Packs push data into the app-internal broadcasts that BasePushReceiver reads, and reads it back.
 */
public final class TPPushDataSendManager {
    private static final String EXTRA_PUSH_DATA = "com.jaltatia.push.EXTRA_PUSH_DATA";

    private TPPushDataSendManager() {
    }

    /**
     * Sent only to this app's own receivers.
     */
    static void sendPushData(Context context, String action, Parcelable pushData) {
        Intent intent = new Intent(action)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_PUSH_DATA, pushData);
        context.sendBroadcast(intent);
    }

    public static Parcelable parsePushData(Intent intent) {
        return intent.getParcelableExtra(EXTRA_PUSH_DATA);
    }
}
