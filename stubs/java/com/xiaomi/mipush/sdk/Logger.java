/* Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.Logger): the app's log sink for the SDK. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    private Logger() {
    }

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }

    static void log(String msg) {
        LoggerInterface current = logger;
        if (current != null) {
            current.log(msg);
        }
    }
}
