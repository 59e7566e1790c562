package com.jaltatia.scancode.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes without a scan, so the camera does not run on
 * unattended. {@link #onActivity()} starts the wait again.
 */
public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher = new Runnable() {
        @Override
        public void run() {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
    }

    public void onActivity() {
        cancel();
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void cancel() {
        handler.removeCallbacks(finisher);
    }

    public void shutdown() {
        cancel();
    }
}
