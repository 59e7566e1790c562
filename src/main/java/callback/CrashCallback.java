package callback;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Told of a Java crash once its report is written (null when writing it failed).
 */
public interface CrashCallback {
    void onCrashReport(@Nullable File report);
}
