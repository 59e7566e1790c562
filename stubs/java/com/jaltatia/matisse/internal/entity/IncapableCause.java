// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package com.jaltatia.matisse.internal.entity;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the album picker library's reason an item can't be picked (the app's modified Matisse
 * copy, which is not served): the message is shown as a toast.
 */
public class IncapableCause {
    public final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public static void handleCause(Context context, IncapableCause cause) {
        if (cause != null) {
            Toast.makeText(context, cause.message, Toast.LENGTH_SHORT).show();
        }
    }
}
