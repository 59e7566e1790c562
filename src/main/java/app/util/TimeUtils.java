/*
 * Date, time and duration helpers for formatting, parsing and calendar arithmetic. Every
 * zone-aware method goes through getTimeZone. That zone is a fixed GMT+08:00 zone by default and
 * the device default after setUseLocalTimeZone(true). The flag is shared static state, so changing
 * it affects all later calls from any caller. Formatters are built fresh on each call, and the
 * duration formatters split a seconds count into days, hours, minutes and seconds using integer
 * division.
 */
package app.util;

import com.jaltatia.constant.TimeConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    public static TimeZone getTimeZone() {
        // In fixed mode the ID string from getTimeZoneName is handed to TimeZone.getTimeZone, so
        // both methods describe the same zone.
        return useLocalTimeZone ? TimeZone.getDefault() : TimeZone.getTimeZone(getTimeZoneName());
    }

    /**
     * Unboxed on every read, so it must not be set to null.
     */
    static public Boolean useLocalTimeZone = false;
    static public void setUseLocalTimeZone(Boolean ifUse) {
        useLocalTimeZone = ifUse;
    }
    static public String getTimeZoneName() {
        if(useLocalTimeZone) {
            TimeZone tz = TimeZone.getDefault();
            // Gives the short display name, choosing the daylight variant only when the zone uses
            // daylight time and is in it right now.
            return tz.getDisplayName(tz.useDaylightTime() && tz.inDaylightTime(new Date()), TimeZone.SHORT);
        }
        else
            return "GMT+08:00";
    }

    static public long getMillisByDay(int year, int month, int day) { // month:0~11
        // The calendar is lenient by default, so out-of-range values roll over; for example, month
        // 12 becomes January of the next year.
        GregorianCalendar cal = new GregorianCalendar(getTimeZone());
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    // return end time of the day with 23:59:59.000
    static public long getDayEnd(int year, int month, int day) { // month:0~11
        GregorianCalendar cal = new GregorianCalendar(TimeUtils.getTimeZone());
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        // Milliseconds are zeroed, so times later in that final second, such as 23:59:59.500, come
        // after this value.
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    static public SimpleDateFormat createLocalFormat(String format) {
        // A new SimpleDateFormat is built per call because instances are not thread-safe; callers
        // can keep it without sharing.
        SimpleDateFormat localFormat = new SimpleDateFormat(format, Locale.getDefault());
        localFormat.setTimeZone(getTimeZone());
        return localFormat;
    }

    static public SimpleDateFormat createGmtFormat(String format) {
        SimpleDateFormat localFormat = new SimpleDateFormat(format, Locale.getDefault());
        // Always GMT, whatever useLocalTimeZone says.
        localFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return localFormat;
    }

    static public long parseMillis(SimpleDateFormat format, String transform) {
        Date date;
        try {
            date = format.parse(transform);
            // Both a failed parse and a null result return 0, so callers cannot tell them apart
            // from the epoch itself. The zone of the format decides which instant the text means.
            return date == null ? 0 :date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    static public Date parseDate(String format, String transform) {
        try {
            return createLocalFormat(format).parse(transform);
        } catch (ParseException e) {
            e.printStackTrace();
            // On failure this returns the current time rather than null.
            return new Date();
        }
    }

    static public Date parseGmt(String format, String transform) {
        try {
            return createGmtFormat(format).parse(transform);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    // 0 if both are equal, 1 if end is later than start, -1 otherwise
    static public int compareTime(long start, long end) {
        // Example: compareTime(100, 250) gives diff 150, so the result is 1.
        long diff = end - start;
        if (diff == 0) {
            return 0;
        }
        if (diff > 0) {
            return 1;
        }
        return -1;
    }

    static public String twoDigit(int num) {
        // Only 1 to 9 are padded: 7 gives "07", while 0 gives "0" and negative numbers get no
        // padding.
        if (num > 0 && num < 10){
            return "0" + num;
        }else {
            return "" + num;
        }
    }

    static public String formatDate(long millis) {
        return createLocalFormat("yyyy-MM-dd").format(millis);
    }

    static public String formatDateOnly(long day) {
        // Builds the same pattern and zone that createLocalFormat would, so the output matches
        // formatDate.
        SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        iso8601Format.setTimeZone(getTimeZone());
        return iso8601Format.format(day);
    }

    static public String formatTime(long millis) {
        return createLocalFormat("HH:mm:ss").format(millis);
    }

    /**
     * @param seconds seconds of time
     * @param format specifies the format of time to be formatted
     * @return formatted time with given format
     */
    public static String formatDuration(long seconds, TimeConstants.TimeFormat format) {
        // Example: 3725 s gives hour 1, minute 2, second 5, which is "01:02:05" with
        // FORMAT_SHOW_HOUR and "1:02:05" with FORMAT_SHOW_HOUR_IF_NEED; 125 s gives "2:05" with
        // FORMAT_SHOW_HOUR_IF_NEED. Any other enum value returns an empty string.
        int hour = (int) (seconds / 3600);
        int minute = (int) ((seconds % 3600) / 60);
        int second = (int) (seconds % 60);

        String time = "";
        switch (format) {
            case FORMAT_SHOW_HOUR:
                time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
                break;

            case FORMAT_SHOW_HOUR_IF_NEED:
                if (hour > 0) {
                    time = String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, second);
                } else {
                    time = String.format(Locale.getDefault(), "%d:%02d", minute, second);
                }
                break;
        }
        return time;
    }

    public static Calendar getNowCalendar() {
        return Calendar.getInstance(getTimeZone());
    }

    public static Calendar getDayStart(long timeStampMillis) {
        // The day boundary is midnight in the configured zone, not in the device zone.
        Calendar startOfDay = Calendar.getInstance(getTimeZone());
        startOfDay.setTimeInMillis(timeStampMillis);
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfDay.set(Calendar.MINUTE, 0);
        startOfDay.set(Calendar.SECOND, 0);
        startOfDay.set(Calendar.MILLISECOND, 0);
        return startOfDay;
    }

    public static Calendar getMonthStart(long timeStampMillis, int month, boolean lastYear) {
        Calendar firstDay = Calendar.getInstance(getTimeZone());
        firstDay.setTimeInMillis(timeStampMillis);
        if (lastYear) {
            // The year is moved back first, then the zero-based month is set. Example: a timestamp
            // in 2024 with month 0 and lastYear true gives 1 January 2023 at 00:00.
            firstDay.set(Calendar.YEAR, firstDay.get(Calendar.YEAR) - 1);
        }
        firstDay.set(Calendar.MONTH, month);
        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        firstDay.set(Calendar.HOUR_OF_DAY, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 0);
        firstDay.set(Calendar.MILLISECOND, 0);
        return firstDay;
    }

    static public void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    static public int secondOfDay(long timeStampMillis) {
        Calendar cal = TimeUtils.getNowCalendar();
        cal.setTimeInMillis(timeStampMillis);
        // Example: 01:30:15 in the configured zone gives 3600 + 1800 + 15 = 5415.
        int sum = cal.get(Calendar.HOUR_OF_DAY) * 3600;
        sum += cal.get(Calendar.MINUTE) * 60;
        sum += cal.get(Calendar.SECOND);
        return sum;
    }

    static public String formatMinutesSeconds(int seconds) {
        seconds = Math.max(0, seconds);
        int second = seconds % 60;
        int minute = seconds / 60;
        // Example: 3725 s gives 62 minutes, which is at least 60, so hour 1, minute 2 and second 5
        // go to the second pattern.
        if (minute < 60) {
            return String.format(Locale.getDefault(), TimeConstants.TIME_FORMATS[0], minute, second);
        } else {
            int hour = minute / 60;
            minute %= 60;
            return String.format(Locale.getDefault(), TimeConstants.TIME_FORMATS[1], hour, minute, second);
        }
    }

    static public String formatSecondsWithUnits(int seconds) {
        seconds = Math.max(0, seconds);
        int second = seconds % 60;
        int minute = seconds / 60;
        // Hours come straight from the total, and minutes are reduced modulo 60 only in the hour
        // branch.
        int hour = seconds / 3600;
        if (hour > 0) {
            return String.format(Locale.getDefault(), TimeConstants.DURATION_UNIT_FORMATS[0],
                    hour, minute % 60, second);
        }
        if (minute > 0) {
            return String.format(Locale.getDefault(), TimeConstants.DURATION_UNIT_FORMATS[1],
                    minute, second);
        }
        return String.format(Locale.getDefault(), TimeConstants.DURATION_UNIT_FORMATS[2], second);
    }

    static public String formatHours(double second) {
        StringBuilder b = new StringBuilder();
        Formatter f = new Formatter(b, Locale.getDefault());

        double factor = 10.0; // one decimal digit

        double hour = second / 3600.0;
        double day = hour / 24.0;
        String unit = "";
        // Days win over hours, and hours over minutes. The value is truncated to one decimal: 5400
        // s is 1.5 小时, 90000 s is 1.0 天, and 1799 s is 29.98 minutes, which becomes 29.9 分钟.
        if (day >= 1) {
            unit = "天";
            hour = day;
        } else if (hour >= 1) {
            unit = "小时";
        } else {
            unit = "分钟";
            hour = second / 60.0;
        }

        hour = Math.floor(hour * factor) / factor;
        return f.format("%.1f", hour).toString() + unit;
    }

    static public String formatElapsed(int second){
        // don't show negative elapsed time for invalid time stamp
        second = Math.max(0, second);
        int sleepSecond = second % 60;
        int sleepMinute = second / 60;
        // Under an hour, the minutes-and-seconds pattern is used if at least one minute has
        // passed, and the seconds-only pattern otherwise. Beyond that, whole hours are shown up to
        // 23, then whole days.
        if (sleepMinute < 60) {
            if (sleepMinute > 0) {
                return String.format(Locale.getDefault(), TimeConstants.DURATION_FORMATS[2],
                        sleepMinute, sleepSecond);
            } else {
                return String.format(Locale.getDefault(), TimeConstants.DURATION_FORMATS[3],
                        sleepSecond);
            }
        }
        int sleepHour = sleepMinute / 60;
        if (sleepHour < 24) {
            return String.format(Locale.getDefault(), TimeConstants.DURATION_FORMATS[1], sleepHour);
        }
        int sleepDay = sleepHour / 24;
        return String.format(Locale.getDefault(), TimeConstants.DURATION_FORMATS[0], sleepDay);
    }

    static public String formatEpochSecondsDate(long epochSeconds) {
        Calendar homeProtectionTime = new GregorianCalendar();
        homeProtectionTime.setTimeInMillis(epochSeconds * 1000);
        SimpleDateFormat simpleDateFormat = TimeUtils.createLocalFormat("yyyy-MM-dd");
        // The input is in seconds, so it is scaled to milliseconds before formatting as a date in
        // the configured zone.
        return formatWith(simpleDateFormat, epochSeconds * 1000);
    }

    // timestamp in milliseconds
    static public String getWeekdayName(long timestamp) {
        Calendar cal = TimeUtils.getNowCalendar();
        cal.setTime(new Date(timestamp));
        // Maps the calendar's Sunday-first values to a Monday-first index from 0 to 6.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return TimeConstants.WEEKDAY_NAMES[0];
            case Calendar.TUESDAY:
                return TimeConstants.WEEKDAY_NAMES[1];
            case Calendar.WEDNESDAY:
                return TimeConstants.WEEKDAY_NAMES[2];
            case Calendar.THURSDAY:
                return TimeConstants.WEEKDAY_NAMES[3];
            case Calendar.FRIDAY:
                return TimeConstants.WEEKDAY_NAMES[4];
            case Calendar.SATURDAY:
                return TimeConstants.WEEKDAY_NAMES[5];
            case Calendar.SUNDAY:
                return TimeConstants.WEEKDAY_NAMES[6];
            default:
                return TimeConstants.WEEKDAY_NAMES[0];
        }
    }


    // return today, yesterday or a compact month and day string; time given in millisecond
    static public String formatRelativeDate(long date) {
        Calendar timeStamp = TimeUtils.getNowCalendar();
        timeStamp.setTime(new Date(date));
        Calendar now = TimeUtils.getNowCalendar();
        now.setTime(new Date(System.currentTimeMillis()));
        // Yesterday is detected only within the same calendar year, so 31 December viewed on 1
        // January falls through to the month-day form. Example: 5 March gives "3月,05".
        if (timeStamp.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            if (timeStamp.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                return "今天";
            } else if (timeStamp.get(Calendar.DAY_OF_YEAR) + 1 == now.get(Calendar.DAY_OF_YEAR)) {
                return "昨天";
            }
        }
        return timeStamp.get(Calendar.MONTH) + 1 + "月," + TimeUtils.twoDigit(timeStamp.get(Calendar.DAY_OF_MONTH));
    }

    static public String formatDuration(long milliseconds, boolean withSecond){
        // cut unused millisecond
        milliseconds -= milliseconds % 1000;
        long second = milliseconds / 1000;
        return formatDurationSeconds(second, withSecond);
    }

    static public String formatDurationSeconds(long second, boolean withSecond) {
        // Example: 90061 s first adds 1天, leaving 3661; then 1小时, leaving 61; then 1分钟, leaving 1.
        // With withSecond false the result is "1天1小时1分钟", and with true it ends in "1秒". Once a
        // larger unit is present, the smaller ones are written even when zero.
        if (second <= 0) return 0 + (withSecond ? "秒" : "分钟");
        String duration = "";

        long earlier = second / 3600; // in hours
        long day = earlier / 24;
        if (day >= 1) {
            duration += (int) day + "天";
            second %= (24 * 3600);
        }
        earlier = second / 3600; // in hours
        if (earlier >= 1 || duration.contains("天")) {
            duration += (int) earlier + "小时";
            second %= 3600;
        }
        earlier = second / 60;

        if (earlier >= 1 || duration.contains("小时")) {
            duration += (int) earlier + "分钟";
            second %= 60;
        }
        if (!duration.contains("小时") || withSecond) {
            duration += (int) second + "秒";
        }
        return duration;
    }
    static public String formatDurationHm(long milliseconds){
        // cut unused millisecond
        long second = milliseconds/1000;
        // Example: 3900000 ms is 3900 s, which gives "1小时5分钟"; under an hour, the text starts with
        // "0小时". Leftover seconds are dropped.
        if (second <= 0) return  "0小时0分钟";
        String duration = "";

        long earlier = second / 3600; // in hours
        if (earlier > 0) {
            duration += (int) earlier + "小时";
            second %= 3600;
        }else {
            duration += 0 + "小时";
        }
        earlier = second / 60;
        duration += (int) earlier + "分钟";
        return duration;
    }

    static public String formatSecondsCompact(long second) {
        // Zero parts are left out: 3605 gives "1小时5秒", and 60 gives "1分".
        if (second <= 0) return  "0秒";
        String duration = "";

        long earlier = second / 3600; // in hours
        if (earlier > 0) {
            duration += (int) earlier + "小时";
            second %= 3600;
        }
        earlier = second / 60;
        if (earlier > 0) {
            duration += (int) earlier + "分";
            second %= 60;
        }
        if (second > 0) {
            duration += second + "秒";
        }
        return duration;
    }

    static public String formatWithTimeZone(String format, long time) {
        // The zone name is appended after a space, so the reader knows which zone the time is in.
        return formatWith(createLocalFormat(format), time) + " " + getTimeZoneName();
    }

    static public String formatWith(SimpleDateFormat format, long time) {
        return format.format(time);
    }
}
