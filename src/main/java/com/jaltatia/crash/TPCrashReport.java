/*
 * Sets up crash reporting. init builds a CrashReporter for Java-side crashes, creates a "crash"
 * directory under the app's files directory, and hands that path and a TPNativeCrashHandler to the
 * native breakpad setup. The static block loads the three native libraries when the class is first
 * initialized, so they are present before init calls the native method. Shared static state holds
 * a GMT+8 calendar and a crash calendar, which getCrashTime formats; init resets the crash
 * calendar to null.
 */
package com.jaltatia.crash;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.crash.exceptionhandler.TPNativeCrashHandler;

import callback.CrashCallback;
import callback.CrashListener;
import callback.CrashReporter;

import crash.report.FieldFilter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TPCrashReport {

  public static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.ENGLISH);
  public static Calendar gmt8Calendar;
  @Nullable
  public static Calendar crashCalendar;
  public static Calendar getGmt8Calendar(){
    return gmt8Calendar;
  }

  public static String getCrashTime() {
    Calendar crashCalendar = TPCrashReport.crashCalendar;
    // Returns a single space while no crash calendar is set; otherwise it formats that calendar's
    // millisecond time with timeFormat.
    return (crashCalendar == null) ? " " : timeFormat.format(crashCalendar.getTimeInMillis());
  }

  public static void init(@NonNull Application application, @NonNull FieldFilter fieldFilter, @Nullable CrashCallback crashCallback, @NonNull CrashListener crashListener){
    gmt8Calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
    new CrashReporter(application, fieldFilter, crashCallback);

    crashCalendar = null;

    String dumpFilePath = application.getFilesDir() + File.separator+"crash";
    File breakpadDirFile = new File(dumpFilePath);
    // A failure here is only logged, and the native setup still receives the path.
    boolean check = breakpadDirFile.exists() || breakpadDirFile.mkdirs();
    if (!check) {
      Log.e("TPCrashReport", "Dump File Dir Not Exists");
    }
    initBreakpadNative(dumpFilePath, new TPNativeCrashHandler(application, fieldFilter, crashListener));
  }

  private native static void initBreakpadNative(String dumpFilePath, TPNativeCrashHandler nativeCrashHandler);

  static {
    System.loadLibrary("c++_shared");
    System.loadLibrary("breakpad-core");
    System.loadLibrary("breakpad_client");
  }
}
