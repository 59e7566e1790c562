/*
 * Static logging helpers modelled on android.util.Log. Every per-level method has an empty body,
 * so calls to them produce no output. logLongMessage splits long text into MAX_CHUNK_LENGTH pieces
 * and passes each one to logVerbose, so as written it also emits nothing. appendLogToFile works
 * independently of those methods: it appends a tagged line to a per-day file under the given
 * directory and reports any write failure only by printing the stack trace.
 */
package com.jaltatia.base.home;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log工具，类似android.util.Log。
 * 各级别日志输出方法为空实现。
 */

public class AppLogger {

    /**
     * 单段日志输出的最大长度，超出时分段输出
     */
    public static final int MAX_CHUNK_LENGTH = 1024;


    public static void logVerbose(String tag, String msg) {
    }

    public static void logVerboseThrowable(String tag, String msg, Throwable throwable) {
    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logDebugThrowable(String tag, String msg, Throwable throwable) {
    }

    /**
     * 输出较长的日志内容
     *
     * @param tag - the tag
     * @param msg - the msg
     */
    public static void logLongMessage(String tag, String msg) {
        // A null msg throws NullPointerException. Up to 1024 characters go out in one call, with
        // no banner lines.
        if (msg.length() <= MAX_CHUNK_LENGTH) {
            logVerbose(tag, msg);
            return;
        }

        logVerbose(tag, "************** start logcat**************");
        // counter tracks the length of the current chunk and is reset after each flush.
        int counter = 0;
        StringBuilder temp = new StringBuilder();
        for (char ch : msg.toCharArray()) {
            counter++;
            temp.append(ch);
            // For a 2500-character message, the loop emits two chunks of 1024 and leaves 452
            // characters for the flush after the loop.
            if (counter == MAX_CHUNK_LENGTH || counter == msg.toCharArray().length) {
                logVerbose(tag, temp.toString());
                temp.setLength(0);
                counter = 0;
            }
        }
        // Emits any remainder. For an exact multiple of 1024, such as 2048, counter is 0 here and
        // no extra line is logged.
        if (counter != 0) {
            logVerbose(tag, temp.toString());
        }
        logVerbose(tag, "************** end logcat**************");
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logInfoThrowable(String tag, String msg, Throwable throwable) {
    }

    public static void logWarn(String tag, String msg) {
    }

    public static void logWarnThrowable(String tag, String msg, Throwable throwable) {
    }

    public static void logError(String tag, String msg) {
    }

    public static void logErrorThrowable(String tag, String msg, Throwable throwable) {
    }

    public static void logThrowable(String tag, Throwable throwable) {
    }

    public static void appendLogToFile(Context context, String path, String tag, String content) {
        String fileName;
        // The date pattern yields one file per calendar day in the default time zone, for example
        // log_2024-01-31.log.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // 创建日志文件路径
        fileName = path + "/log_" + sdf.format(new Date()) + ".log";

        // 创建日志文件内容
        String logContent = tag + " " + content + "\n";

        // 创建日志文件目录
        File dir = new File(path);

        // Missing parent directories are created before the stream is opened; if creation fails,
        // opening reports FileNotFoundException.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 写入日志文件
        BufferedWriter bufferedWriter = null;
        try {
            // Append mode keeps earlier entries of the same day, and text is encoded as UTF-8.
            bufferedWriter = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(fileName, true), StandardCharsets.UTF_8));
            bufferedWriter.write(logContent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    // Closing flushes the buffer; without it the buffered line might never reach
                    // the file.
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
