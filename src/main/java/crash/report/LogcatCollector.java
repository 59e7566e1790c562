/*
 * Collects the LOGCAT field. Before reading the log, it uses reflection on android.os.Debug to
 * dump the VM reference tables to the log. It then captures recent error lines by running a logcat
 * command through CrashFileUtils.readCommandOutput.
 */
package crash.report;

import android.content.Context;

import androidx.annotation.NonNull;

import app.crash.CrashFileUtils;

import com.jaltatia.crash.collector.TPCollectField;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LogcatCollector extends AbstractCollector {
    public LogcatCollector() {
        super(TPCollectField.LOGCAT);
    }

    @Override
    public void collectField(@NonNull Context context, CollectedData collectedData, Thread thread, Throwable th, TPCollectField tPCollectField) {
        // Only LOGCAT is passed to the base constructor, so any other field arriving here is
        // rejected with IllegalArgumentException.
        switch (tPCollectField) {
            case LOGCAT:
                collectedData.put(TPCollectField.LOGCAT, readLogcat());
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    public final String readLogcat() {
        dumpReferenceTables();
        // last 1000 lines, error level and above
        List<String> arrayList = new ArrayList<>();
        arrayList.add("logcat");
        arrayList.add("-t");
        arrayList.add("1000");
        arrayList.add("*:E");
        return CrashFileUtils.readCommandOutput(arrayList);
    }

    public final void dumpReferenceTables() {
        // Reflection builds an instance through the private no-argument constructor and invokes
        // the method on it; any failure, such as the method being absent, is ignored so that
        // logcat is still read.
        try {
            Class<?> cls = Class.forName("android.os.Debug");
            Method declaredMethod = cls.getDeclaredMethod("dumpReferenceTables", new Class[0]);
            Constructor<?> declaredConstructor = cls.getDeclaredConstructor(new Class[0]);
            declaredConstructor.setAccessible(true);
            declaredMethod.invoke(declaredConstructor.newInstance(new Object[0]), new Object[0]);
        } catch (Exception unused) {
        }
    }
}
