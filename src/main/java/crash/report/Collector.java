/*
 * Crash data source, loaded through ServiceLoader and run as separate tasks by CrashReporter.
 */
package crash.report;

import android.content.Context;

import androidx.annotation.NonNull;

public interface Collector {
    void collect(@NonNull Context context, CollectedData collectedData, Thread thread, Throwable th, FieldFilter fieldFilter);
}
