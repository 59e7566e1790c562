package callback;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Told of a crash with its report file, if any, and the crash text the native handler passed on.
 */
public interface CrashListener {
    void onCrash(@Nullable File report, @Nullable String userInfo);
}
