/*
 * Collects the STACK_TRACE field as text. It builds the text from the crash throwable when there
 * is one, otherwise from the crash thread's current stack, and otherwise returns an empty string.
 */
package crash.report;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltatia.crash.collector.TPCollectField;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

public class StackTraceCollector extends AbstractCollector {
    public StackTraceCollector() {
        super(TPCollectField.STACK_TRACE);
    }

    @Override
    public void collectField(@NonNull Context context, CollectedData collectedData, Thread thread, Throwable th, TPCollectField tPCollectField) {
        switch (tPCollectField) {
            case STACK_TRACE:
                collectedData.put(TPCollectField.STACK_TRACE, formatStackTrace(th, thread));
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    public final String formatStackTrace(Throwable th, Thread thread) {
        if (th != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            // Prints the throwable and then each cause reached through getCause into the same
            // writer, one after another, until getCause returns null.
            while (th != null) {
                th.printStackTrace(printWriter);
                th = th.getCause();
            }
            String stringWriter2 = stringWriter.toString();
            printWriter.close();
            return stringWriter2;
        } else if (thread != null) {
            StackTraceElement[] stackTrace = thread.getStackTrace();
            if (stackTrace == null || stackTrace.length <= 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            // Walks the frames from the last index down, so the outermost call comes first: for
            // frames [a.B.run, a.C.main] the text starts with a.C.main. Native frames print
            // without file and line, while the others use a fixed locale for the line number, e.g.
            // a.C.main(C.java:42).
            for (int length = stackTrace.length - 1; length >= 0; length--) {
                StackTraceElement stackTraceElement = stackTrace[length];
                if (stackTraceElement.isNativeMethod()) {
                    sb.append(String.format("%1$s.%2$s (Native Method)\n", stackTraceElement.getClassName(), stackTraceElement.getMethodName()));
                } else {
                    sb.append(String.format(Locale.CHINA, "%1$s.%2$s(%3$s:%4$d)\n", stackTraceElement.getClassName(), stackTraceElement.getMethodName(), stackTraceElement.getFileName(), Integer.valueOf(stackTraceElement.getLineNumber())));
                }
            }
            return sb.toString();
        } else {
            return "";
        }
    }
}
