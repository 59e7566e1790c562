package android.support.v4.app;

import android.os.Bundle;

/** Stand-in for support-v4's ActivityOptionsCompat (not served): arouter-api 1.5.2's Postcard.getOptionsBundle() calls toBundle() on it. */
public class ActivityOptionsCompat {
    public Bundle toBundle() {
        return null;
    }
}
