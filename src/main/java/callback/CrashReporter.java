package callback;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.ProcessNameUtil;

import crash.report.FieldFilter;

/**
 * The default uncaught-exception handler of the app, installed by its constructor. A Java crash is
 * collected and written by crash.report.CrashReporter, which then tells the callback and hands the
 * crash on to the handler that was installed before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private final crash.report.CrashReporter reporter;

    public CrashReporter(@NonNull Application application, @NonNull FieldFilter fieldFilter, @Nullable CrashCallback crashCallback) {
        String processName = ProcessNameUtil.getProcessName(application);
        reporter = new crash.report.CrashReporter(application, Thread.getDefaultUncaughtExceptionHandler(), fieldFilter,
                crashCallback, processName == null ? application.getPackageName() : processName, null);
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        reporter.setCrash(thread, throwable);
        reporter.report();
    }
}
