package com.jaltatia.constant;

/**
 * Time format templates read by app.util.TimeUtils.
 */
public final class TimeConstants {
    public enum TimeFormat {
        FORMAT_SHOW_HOUR,
        FORMAT_SHOW_HOUR_IF_NEED
    }

    /** [0] minutes and seconds, [1] hours, minutes and seconds. */
    public static final String[] TIME_FORMATS = {"%02d:%02d", "%d:%02d:%02d"};

    /** [0] hours, minutes and seconds, [1] minutes and seconds, [2] seconds. */
    public static final String[] DURATION_UNIT_FORMATS = {"%d时%d分%d秒", "%d分%d秒", "%d秒"};

    /** [0] days, [1] hours, [2] minutes and seconds, [3] seconds. */
    public static final String[] DURATION_FORMATS = {"%d天", "%d小时", "%d分%d秒", "%d秒"};

    /** Monday first. */
    public static final String[] WEEKDAY_NAMES = {"周一", "周二", "周三", "周四",
            "周五", "周六", "周日"};

    private TimeConstants() {
    }
}
