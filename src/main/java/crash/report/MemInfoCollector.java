/*
 * Collects five memory and process fields by running shell commands through
 * CrashFileUtils.readCommandOutput. Four fields read files under /proc with cat, and the
 * open-files field lists this process's descriptor directory with ls -l. collectField maps each
 * field to its command and stores the output under that same field.
 */
package crash.report;

import android.content.Context;
import android.os.Process;

import androidx.annotation.NonNull;

import app.crash.CrashFileUtils;

import com.jaltatia.crash.collector.TPCollectField;

import java.util.ArrayList;
import java.util.List;

public class MemInfoCollector extends AbstractCollector {
    public MemInfoCollector() {
        super(TPCollectField.SYSTEM_MEMINFO, TPCollectField.APP_MEMINFO, TPCollectField.VIRTUAL_MEMINFO, TPCollectField.LIMITS, TPCollectField.FILE_DISCRIPTION);
    }

    @Override
    public void collectField(@NonNull Context context, CollectedData collectedData, Thread thread, Throwable th, TPCollectField tPCollectField) {
        // APP_MEMINFO takes the process's maps file and VIRTUAL_MEMINFO its status file, as
        // readProcFile shows; only SYSTEM_MEMINFO reads the system-wide meminfo.
        switch (tPCollectField) {
            case SYSTEM_MEMINFO:
                collectedData.put(TPCollectField.SYSTEM_MEMINFO, readProcFile(TPCollectField.SYSTEM_MEMINFO));
                return;
            case APP_MEMINFO:
                collectedData.put(TPCollectField.APP_MEMINFO, readProcFile(TPCollectField.APP_MEMINFO));
                return;
            case VIRTUAL_MEMINFO:
                collectedData.put(TPCollectField.VIRTUAL_MEMINFO, readProcFile(TPCollectField.VIRTUAL_MEMINFO));
                return;
            case LIMITS:
                collectedData.put(TPCollectField.LIMITS, readProcFile(TPCollectField.LIMITS));
                return;
            case FILE_DISCRIPTION:
                collectedData.put(TPCollectField.FILE_DISCRIPTION, readOpenFiles());
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    public final String readOpenFiles() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add("ls");
        arrayList.add("-l");
        // Process.myPid gives this process's id, so for pid 1234 the command is ls -l
        // /proc/1234/fd, which lists one line per open descriptor.
        arrayList.add("/proc/" + Process.myPid() + "/fd");
        return CrashFileUtils.readCommandOutput(arrayList);
    }

    public final String readProcFile(TPCollectField tPCollectField) {
        List<String> arrayList = new ArrayList<>();
        arrayList.add("cat");
        switch (tPCollectField) {
            case SYSTEM_MEMINFO:
                arrayList.add("/proc/meminfo");
                return CrashFileUtils.readCommandOutput(arrayList);
            case APP_MEMINFO:
                arrayList.add("/proc/" + Process.myPid() + "/maps");
                return CrashFileUtils.readCommandOutput(arrayList);
            case VIRTUAL_MEMINFO:
                arrayList.add("/proc/" + Process.myPid() + "/status");
                return CrashFileUtils.readCommandOutput(arrayList);
            case LIMITS:
                arrayList.add("/proc/" + Process.myPid() + "/limits");
                return CrashFileUtils.readCommandOutput(arrayList);
            // FILE_DISCRIPTION and any other field have no file here and yield the text Wrong
            // Argument; collectField sends FILE_DISCRIPTION to readOpenFiles instead.
            default:
                return "Wrong Argument";
        }
    }
}
