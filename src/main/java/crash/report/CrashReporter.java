/*
 * Builds a crash report. setCrash records the failing thread and throwable, then report submits
 * each loaded Collector as a task, saves the combined data with CrashFileUtils and notifies the
 * callbacks. setCrash and setUserInfo must come before report, because collectors read crashThread
 * and crashThrowable and the CrashListener receives userInfo. After the listeners run, the crash
 * is handed on to uncaughtHandler when one was given.
 */
package crash.report;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.CrashCallback;
import callback.CrashListener;

import app.crash.CrashFileUtils;

import com.jaltatia.crash.TPCrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.TimeZone;
import java.util.concurrent.Future;

import threading.ThreadUtils;

public class CrashReporter {
    public final Context context;
    public final ArrayList<Collector> collectors;
    public final FieldFilter fieldFilter;
    @Nullable
    public Thread crashThread;
    @Nullable
    public Throwable crashThrowable;
    public final String processName;
    public final CrashCallback reportListener;
    public final CrashListener callback;
    @Nullable
    public File reportFile;
    @Nullable
    public String userInfo;
    public final Thread.UncaughtExceptionHandler uncaughtHandler;

    public CrashReporter(@NonNull Context context, @Nullable Thread.UncaughtExceptionHandler uncaughtExceptionHandler, @NonNull FieldFilter fieldFilter, @Nullable CrashCallback crashCallback, @NonNull String str, @Nullable CrashListener crashListener) {
        this.context = context;
        this.uncaughtHandler = uncaughtExceptionHandler;
        this.fieldFilter = fieldFilter;
        this.crashThread = null;
        this.crashThrowable = null;
        this.reportListener = crashCallback;
        this.processName = str;
        this.callback = crashListener;
        this.reportFile = null;
        this.userInfo = null;
        ArrayList<Collector> arrayList = new ArrayList<>();
        this.collectors = arrayList;
        // collectors are registered as services
        Iterator<Collector> it = ServiceLoader.load(Collector.class, getClass().getClassLoader()).iterator();
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
    }

    private void runCollector(Collector collector, CollectedData collectedData) {
        collector.collect(this.context, collectedData, this.crashThread, this.crashThrowable, this.fieldFilter);
    }

    /**
     * Each Collector runs as a task on ThreadUtils.INSTANCE, and all of them write into one
     * CollectedData whose put is synchronized. The second loop waits for every task: get blocks
     * until the task finishes, any exception it throws (from the collector or from an interrupt)
     * is ignored, and the loop retries until isDone, so a failing collector does not stop the
     * report.
     */
    public final CollectedData collectAll() {
        final CollectedData collectedData = new CollectedData();
        ArrayList arrayList = new ArrayList();
        Iterator<Collector> it = this.collectors.iterator();
        while (it.hasNext()) {
            final Collector next = it.next();
            arrayList.add(ThreadUtils.INSTANCE.submit(new Runnable() {
                @Override
                public final void run() {
                    CrashReporter.this.runCollector(next, collectedData);
                }
            }));
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            Future future = (Future) it2.next();
            while (!future.isDone()) {
                try {
                    future.get();
                } catch (Exception unused) {
                }
            }
        }
        return collectedData;
    }

    public final void saveReport(CollectedData collectedData) {
        this.reportFile = CrashFileUtils.saveReport(this.context, collectedData, this.processName);
    }

    public void notifyListeners() {
        CrashCallback crashCallback = this.reportListener;
        if (crashCallback != null) {
            crashCallback.onCrashReport(this.reportFile);
        }
        CrashListener crashListener = this.callback;
        if (crashListener != null) {
            crashListener.onCrash(this.reportFile, this.userInfo);
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.uncaughtHandler;
        // Forwarding needs the handler and both crash values; without setCrash the listeners still
        // run, but nothing is forwarded.
        if (uncaughtExceptionHandler == null || this.crashThread == null || this.crashThrowable == null) {
            return;
        }
        uncaughtExceptionHandler.uncaughtException(this.crashThread, this.crashThrowable);
    }

    public void report() {
        // The shared TPCrashReport.crashCalendar is reset to the current time in the GMT+8 zone at
        // the start of each report; saving comes before notifying so the listeners receive the
        // reportFile that saveReport set.
        TPCrashReport.crashCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
        saveReport(collectAll());
        notifyListeners();
    }

    /**
     * Passes a crash straight to uncaughtHandler without collecting or saving anything; a null
     * handler, thread or throwable makes it a no-op.
     */
    public void forwardException(@Nullable Thread thread, @Nullable Throwable th) {
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.uncaughtHandler;
        if (uncaughtExceptionHandler == null || thread == null || th == null) {
            return;
        }
        uncaughtExceptionHandler.uncaughtException(thread, th);
    }

    public void setCrash(Thread thread, Throwable th) {
        this.crashThread = thread;
        this.crashThrowable = th;
    }

    public void setUserInfo(String str) {
        this.userInfo = str;
    }
}
