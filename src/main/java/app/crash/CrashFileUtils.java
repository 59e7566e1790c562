package app.crash;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltatia.crash.TPCrashReport;

import crash.report.CollectedData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import log.Logger;

/**
 * Writes crash data under filesDir/crash and reads command output or streams into a string.
 */
public final class CrashFileUtils {

//region fields

    public static final String logTag = "com.jaltatia.crash.tpfileoperate.TPIOUtils";

//endregion

//region public

    /**
     * Reads the output of given commands.
     *
     * @param commands commands to run
     * @return output of the commands
     */
    public static String readCommandOutput(List<String> commands) {
        Process process = null;
        try {
            // stderr is merged into stdout so one read captures both; the 100 passed below is
            // ignored by readStream.
            process = new ProcessBuilder().command(commands)
                    .redirectErrorStream(true).start();
            String output = readStream(process.getInputStream(), 100);
            return output;
        } catch (IOException e) {
            // An IOException from either start or read returns this fixed text instead of
            // throwing.
            return "Read MemInfo Fail";
        } finally {
            if (process != null) {
                // The process is destroyed on every path, including after a successful read.
                process.destroy();
            }
        }
    }

    /**
     * Save report {@link CollectedData} and persist it to file.
     * <p>
     * The file will be like {@code filesDir/crash/$reportName$time.report}
     * </p>
     *
     * @param context    a valid application context
     * @param reportData a valid report data
     * @param reportName a valid report name
     * @return return the report file if success, otherwise {@code null}
     */
    @Nullable
    public static File saveReport(@NonNull Context context, @NonNull CollectedData reportData,
                                  @NonNull String reportName) {
        return writeReportFile(context, reportData, reportName, ".report");
    }

    /**
     * The file name is reportName + crash time + suffix. An existing file with that name is
     * overwritten. Returns null after logging if the directory cannot be made or any write throws.
     */
    @Nullable
    public static File writeReportFile(@NonNull Context context, @NonNull CollectedData reportData,
                                       @NonNull String reportName, String suffix) {
        File dir = new File(context.getFilesDir() + File.separator + "crash");
        boolean result = true;
        if (!dir.exists()) {
            result = dir.mkdirs();
        }
        try {
            if (result) {
                File report = new File(dir, reportName + TPCrashReport.getCrashTime() + suffix);
                if (!report.exists()) {
                    report.createNewFile();
                }
                try (FileOutputStream fos = new FileOutputStream(report)) {
                    fos.write(reportData.toJsonString().getBytes(StandardCharsets.UTF_8));
                }

                return report;
            }
            Logger.e(logTag, "Create Crash Fail");
        } catch (Exception e) {
            Logger.e(logTag, "Write Crash Fail");
        }

        return null;
    }

    /**
     * Same layout and failure rules as writeReportFile, but the text is written as UTF-8 as given.
     */
    @Nullable
    public static File saveCrashString(@NonNull Context context, @NonNull String crashMessage,
                                       @NonNull String reportName, String suffix) {
        File dir = new File(context.getFilesDir() + File.separator + "crash");
        boolean result = true;
        if (!dir.exists()) {
            result = dir.mkdirs();
        }
        try {
            if (result) {
                File report = new File(dir, reportName + TPCrashReport.getCrashTime() + suffix);
                if (!report.exists()) {
                    report.createNewFile();
                }
                try (FileOutputStream fos = new FileOutputStream(report)) {
                    fos.write(crashMessage.getBytes(StandardCharsets.UTF_8));
                }

                return report;
            }
            Logger.e(logTag, "Create Crash Fail");
        } catch (Exception e) {
            Logger.e(logTag, "Write Crash Fail");
        }

        return null;
    }

    /**
     * Reads a {@code stream} to a string.
     *
     * @param stream  an input inputStream
     * @param maxSize not used; the stream is read to its end
     * @return a string of the stream
     * @throws IOException if an I/O error occurs
     */
    public static String readStream(@NonNull InputStream stream, int maxSize)
            throws IOException {
        // The stream is read in 8192-char chunks until it ends, so the whole content is held in
        // memory. Closing the reader in finally also closes the stream.
        Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
        try {
            StringWriter writer = new StringWriter();

            char[] buffer = new char[8192];
            int count = reader.read(buffer);
            while (count != -1) {
                writer.write(buffer, 0, count);
                count = reader.read(buffer);
            }

            return writer.toString();
        } finally {
            reader.close();
        }
    }

    //endregion
}
