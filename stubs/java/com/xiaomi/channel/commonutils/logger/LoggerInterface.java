/* Stand-in for the Xiaomi MiPush SDK: the logger interface handed to Logger.setLogger. */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String msg);

    void log(String msg, Throwable t);
}
