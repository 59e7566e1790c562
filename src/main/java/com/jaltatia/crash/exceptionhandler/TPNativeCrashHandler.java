/*
 * Builds one CrashReporter per instance from the given application, filter and listener, tagged
 * "java_crash" and given two null arguments. reportJavaCrash logs the thread name, then passes the
 * crash text to that reporter.
 */
package com.jaltatia.crash.exceptionhandler;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import crash.report.CrashReporter;
import crash.report.FieldFilter;

import callback.CrashListener;

public class TPNativeCrashHandler {

    public final CrashReporter reporter;

    public TPNativeCrashHandler(@NonNull Application context, @NonNull FieldFilter filter, @NonNull CrashListener listener) {
        reporter = new CrashReporter(context, null, filter, null, "java_crash", listener);
    }

    /**
     * Java代码中上报crash信息
     */
    public void reportJavaCrash(String threadName, String javaCrash) {
        Log.e("tplink_crash", "========run java crash code=======");
        Log.e("tplink_crash", "========crash thread name is" + threadName + "========");
        // The text is set before notifyListeners, so that call runs with the text already in place
        // on the reporter.
        reporter.setUserInfo(javaCrash);
        reporter.notifyListeners();
    }

}
