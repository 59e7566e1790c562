// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package util;

import android.app.Activity;

import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Stand-in for the album picker library's status bar helper (the app's modified Matisse copy, which is
 * not served).
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static void setColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Dark status bar icons over a light bar. */
    public static void setLightMode(Activity activity, boolean light) {
        new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(light);
    }
}
