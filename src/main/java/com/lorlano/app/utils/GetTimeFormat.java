/*
 * Every public helper goes through parse, which reads numeric epoch strings or tries each pattern
 * in PARSE_FORMATS in turn. The resulting Date is then formatted or compared in the device's
 * default time zone. Unparseable input never throws; each method has its own fallback: the input
 * itself, an empty string, null, the epoch, or 0. Relative results such as today, yesterday and
 * days left are counted in calendar days through startOfDay and daysBetween, not in 24-hour
 * blocks. Each call creates a new SimpleDateFormat, so no formatter is shared between threads.
 */
package com.lorlano.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Date and time formatting and comparison helpers. Time strings from the server and the pickers
 * are "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" (a 'T' in place of the space and
 * epoch seconds or milliseconds are read too).
 */
public class GetTimeFormat {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String MINUTE = "yyyy-MM-dd HH:mm";
    private static final String DAY = "yyyy-MM-dd";
    /**
     * Order matters. SimpleDateFormat.parse accepts a matching prefix, so if DAY came before FULL,
     * a full time string would parse as a date alone and lose its time.
     */
    private static final String[] PARSE_FORMATS = {FULL, "yyyy-MM-dd'T'HH:mm:ss", MINUTE,
            "yyyy-MM-dd'T'HH:mm", DAY};
    private static final long MINUTE_MS = 60 * 1000L;
    private static final long HOUR_MS = 60 * MINUTE_MS;
    /**
     * DAY_MS is a fixed 24 hours. daysBetween rounds, so a 23- or 25-hour day from a clock change
     * still counts as one.
     */
    private static final long DAY_MS = 24 * HOUR_MS;

    private static final Random RANDOM = new Random();

    /** Parses a time string; null when it is empty or not a time. */
    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        String s = time.trim();
        if (s.length() == 0) {
            return null;
        }
        // Nine to thirteen digits are read as an epoch value. Up to ten digits are seconds and are
        // multiplied by 1000; eleven to thirteen are milliseconds. Eight digits or fewer fall
        // through to the patterns.
        if (s.matches("\\d{9,13}")) {
            long value = Long.parseLong(s);
            return new Date(s.length() <= 10 ? value * 1000 : value);
        }
        for (String pattern : PARSE_FORMATS) {
            try {
                // A pattern that matches the start of the string wins, and any trailing text after
                // it is ignored. A ParseException only means that pattern could not parse the
                // start.
                return new SimpleDateFormat(pattern).parse(s);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    private static String format(Date date, String pattern) {
        // Uses the device's default locale and time zone.
        return new SimpleDateFormat(pattern).format(date);
    }

    private static String now(String pattern) {
        return format(new Date(), pattern);
    }

    private static String fromNow(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // Calendar.add rolls months and years over, so adding 1 on the last day of a month gives
        // the first of the next.
        return format(calendar.getTime(), pattern);
    }

    /**
     * Clears the time of day in the default time zone, in a new Calendar, so the Date passed in is
     * left unchanged.
     */
    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** Whole calendar days from one date to another. */
    private static int daysBetween(Date from, Date to) {
        long diff = startOfDay(to).getTimeInMillis() - startOfDay(from).getTimeInMillis();
        // Rounding absorbs a clock-change hour: a 23-hour gap divides to about 0.96 and rounds to
        // 1. The result is positive when to falls on a later day.
        return (int) Math.round((double) diff / DAY_MS);
    }

    private static String two(long value) {
        // Pads to two digits: 7 gives "07" and 12 stays "12". Values of 100 or more keep all their
        // digits.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    // ---- the current time ----

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getRandTimeStr() {
        // Returns the same string as getNowTimeString.
        return now(FULL);
    }

    /** Now as "yyyy-MM-dd HH:mm" (the pickers' precision). */
    public static String getRandTimeStr1() {
        return now(MINUTE);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", e.g. the created time of a feed posted just now. */
    public static String getNowTimeString() {
        return now(FULL);
    }

    /** A unique file name part: "yyyyMMddHHmmss" plus four random digits. */
    public static String getRandTimeString() {
        // nextInt(9000) gives 0 to 8999, so the suffix runs from 1000 to 9999 and always has four
        // digits. Two calls in the same second still match once in 9000.
        return now("yyyyMMddHHmmss") + (1000 + RANDOM.nextInt(9000));
    }

    /** A file name part: the current epoch milliseconds. */
    public static String getNewTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Today as "yyyy-MM-dd". */
    public static String getNewDayTime() {
        return now(DAY);
    }

    /** Now as "yyyy-MM-dd HH:mm". */
    public static String getNewDayTimeHos() {
        return now(MINUTE);
    }

    /** This time tomorrow as "yyyy-MM-dd HH:mm". */
    public static String getNewDayTimeAddDay() {
        return fromNow(1, MINUTE);
    }

    /** This time in the given number of days as "yyyy-MM-dd HH:mm". */
    public static String getNewDayTimeDay(int days) {
        return fromNow(days, MINUTE);
    }

    /** The last second of today, "yyyy-MM-dd 23:59:59". */
    public static String getDayEndTime() {
        // Built by appending fixed text to today's date, with no Calendar arithmetic.
        return now(DAY) + " 23:59:59";
    }

    // ---- converting a time string ----

    /** Any time string as "yyyy-MM-dd HH:mm:ss"; a string that is not a time is returned as is. */
    public static String strToDateHHMMSS(String time) {
        Date date = parse(time);
        // Normalizes input: an epoch string or a time with a 'T' comes back in the FULL format,
        // while text that is not a time passes through unchanged.
        return date == null ? time : format(date, FULL);
    }

    /** The time string as a Date; one that is not a time gives the epoch. */
    public static Date strToDateT(String time) {
        Date date = parse(time);
        // Always returns a non-null Date. A failed parse shows up as getTime() == 0.
        return date == null ? new Date(0) : date;
    }

    /** The hour of the time, "HH" (e.g. "10" for "10点场"). */
    public static String strToDateHH(String time) {
        Date date = parse(time);
        // Gives a two-digit, 24-hour hour; a date-only string gives "00".
        return date == null ? "" : format(date, "HH");
    }

    /** The day of the time, "MM月dd日". */
    public static String strToDateDay(String time) {
        Date date = parse(time);
        // MM and dd keep their leading zeros, so the output always has five digits plus the two
        // characters.
        return date == null ? "" : format(date, "MM月dd日");
    }

    /** The date of the time, "yyyy-MM-dd". */
    public static String strToDate(String time) {
        Date date = parse(time);
        return date == null ? "" : format(date, DAY);
    }

    /** The full time, "yyyy-MM-dd HH:mm:ss". */
    public static String strToDateLong(String time) {
        Date date = parse(time);
        return date == null ? "" : format(date, FULL);
    }

    /** The date of the time, "yyyy-MM-dd"; null when the string is not a time. */
    public static String strToDateYMD(String time) {
        Date date = parse(time);
        // strToDate returns an empty string on failure, but this returns null, so callers must
        // check for null.
        return date == null ? null : format(date, DAY);
    }

    // ---- comparing times ----

    /**
     * Milliseconds from the first time to the second (negative when the second is earlier), held
     * within the int range.
     */
    public static int isSameDayWith(String from, String to) {
        Date fromDate = parse(from);
        Date toDate = parse(to);
        if (fromDate == null || toDate == null) {
            // Unparseable input also gives 0, which cannot be told apart from two equal times.
            return 0;
        }
        long diff = toDate.getTime() - fromDate.getTime();
        // Clamping prevents int overflow. A gap longer than about 24.8 days (Integer.MAX_VALUE ms)
        // becomes Integer.MAX_VALUE instead of wrapping to a negative number.
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, diff));
    }

    /**
     * Days left until the end date, counted from today or from the start date when that is later;
     * negative once the end date has passed.
     */
    public static int isSameDayWith2(String end, String start) {
        Date endDate = parse(end);
        if (endDate == null) {
            // An unparseable end gives 0, the same as an end date of today.
            return 0;
        }
        Date from = new Date();
        Date startDate = parse(start);
        // Counting starts from the later of now and start. For example, with now on day 1, start
        // on day 3 and end on day 10, the result is 7.
        if (startDate != null && startDate.after(from)) {
            from = startDate;
        }
        // Counts calendar days, so the time of day within the end date does not matter.
        return daysBetween(from, endDate);
    }

    /** Whole minutes from the second time to the first (negative when the first is earlier). */
    public static int isSameDayWith3(String time, String now) {
        Date date = parse(time);
        Date nowDate = parse(now);
        if (date == null || nowDate == null) {
            return 0;
        }
        // Integer division truncates toward zero: 90 seconds gives 1, and -90 seconds gives -1.
        return (int) ((date.getTime() - nowDate.getTime()) / MINUTE_MS);
    }

    /** Milliseconds left from now until the end time. */
    public static long countTotalTime(String end, String now) {
        Date endDate = parse(end);
        Date nowDate = parse(now);
        if (endDate == null || nowDate == null) {
            return 0;
        }
        // Negative once the end has passed; unlike isSameDayWith, nothing is clamped.
        return endDate.getTime() - nowDate.getTime();
    }

    /** As countTotalTime, for minute-precision "now" strings (getRandTimeStr1). */
    public static long countTotalTime1(String end, String now) {
        // parse reads both precisions, so this just delegates.
        return countTotalTime(end, now);
    }

    /** Milliseconds from now until the end time. */
    public static long get_time_difference(String now, String end) {
        // The arguments come as (now, end), the reverse of countTotalTime, and are swapped here.
        return countTotalTime(end, now);
    }

    /** Whole hours from the start time to the end time. */
    public static long getTimeHourDifference(String start, String end) {
        // Truncates toward zero: 90 minutes gives 1 hour.
        return countTotalTime(end, start) / HOUR_MS;
    }

    /** True when the first time is before the second. */
    public static boolean compareTwoTime(String first, String second) {
        Date firstDate = parse(first);
        Date secondDate = parse(second);
        // False when either string fails to parse, and false when the times are equal, because
        // before is strict.
        return firstDate != null && secondDate != null && firstDate.before(secondDate);
    }

    /**
     * The state of a flash-sale session at the given "now": 1 running, 2 ended, 0 starting later
     * today, 3 starting on a later day.
     */
    public static int strToDsateHH(String now, String start, String end) {
        Date nowDate = parse(now);
        if (nowDate == null) {
            // An unparseable now falls back to the device clock.
            nowDate = new Date();
        }
        Date startDate = parse(start);
        Date endDate = parse(end);
        // The end is checked first, so any time at or after the end gives 2 whatever the start.
        if (endDate != null && !nowDate.before(endDate)) {
            return 2;
        }
        // A missing start counts as already started.
        if (startDate == null || !nowDate.before(startDate)) {
            return 1;
        }
        // Here the start is later than now. On the same calendar day the result is 0, for example
        // now 09:00 and start 10:00; a start on a later day gives 3.
        return daysBetween(nowDate, startDate) == 0 ? 0 : 3;
    }

    // ---- showing times and durations ----

    /** A countdown as "HH时mm分ss秒", with "d天" in front when a day or more is left. */
    public static String formatTime(long millis) {
        // Negative input is clamped to zero, so an expired countdown shows 00时00分00秒.
        long rest = Math.max(millis, 0);
        long days = rest / DAY_MS;
        rest -= days * DAY_MS;
        long hours = rest / HOUR_MS;
        rest -= hours * HOUR_MS;
        long minutes = rest / MINUTE_MS;
        long seconds = (rest - minutes * MINUTE_MS) / 1000;
        // For example, 90061000 ms is 1 day, 1 hour, 1 minute and 1 second, giving "1天01时01分01秒".
        // Milliseconds below a second are dropped.
        return (days > 0 ? days + "天" : "") + two(hours) + "时" + two(minutes) + "分" + two(seconds) + "秒";
    }

    /** A countdown as "HH:mm:ss" (hours may pass 24). */
    public static String formatMinuteTime(long millis) {
        long rest = Math.max(millis, 0);
        long hours = rest / HOUR_MS;
        rest -= hours * HOUR_MS;
        long minutes = rest / MINUTE_MS;
        long seconds = (rest - minutes * MINUTE_MS) / 1000;
        // Hours are not reduced by whole days: 90061000 ms gives "25:01:01".
        return two(hours) + ":" + two(minutes) + ":" + two(seconds);
    }

    /** A post time relative to now: 刚刚, N分钟前, N小时前, 昨天 HH:mm, MM-dd HH:mm or yyyy-MM-dd. */
    public static String getTimeFormatString(String time) {
        Date date = parse(time);
        if (date == null) {
            // Text that is not a time is shown as it came in; null shows as empty.
            return time == null ? "" : time;
        }
        Date now = new Date();
        long diff = now.getTime() - date.getTime();
        // A future time gives a negative diff, so it also shows as 刚刚.
        if (diff < MINUTE_MS) {
            return "刚刚";
        }
        if (diff < HOUR_MS) {
            // For example, a diff of 125 seconds gives 2分钟前.
            return diff / MINUTE_MS + "分钟前";
        }
        int days = daysBetween(date, now);
        // Both tests are needed. A post from 5 hours ago that fell before midnight has days 1, so
        // it shows as 昨天 HH:mm instead of hours.
        if (diff < DAY_MS && days == 0) {
            return diff / HOUR_MS + "小时前";
        }
        if (days == 1) {
            return "昨天 " + format(date, "HH:mm");
        }
        // Within the same calendar year the year is dropped. Posts from two or more days back in
        // older years show only the date.
        if (format(date, "yyyy").equals(format(now, "yyyy"))) {
            return format(date, "MM-dd HH:mm");
        }
        return format(date, DAY);
    }

    /** A record time: 今天 HH:mm, 昨天 HH:mm, or yyyy-MM-dd HH:mm. */
    public static String getTimeFormatString1(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        // Counted by calendar date, so a time late yesterday gives 1. A future time gives a
        // negative count and falls through to the full format.
        int days = daysBetween(date, new Date());
        if (days == 0) {
            return "今天 " + format(date, "HH:mm");
        }
        if (days == 1) {
            return "昨天 " + format(date, "HH:mm");
        }
        return format(date, MINUTE);
    }

    /** A pet's age from its birthday: "X岁Y个月", "Y个月" or "Z天". */
    public static String getHowOld(String birthday) {
        Date date = parse(birthday);
        if (date == null) {
            return "";
        }
        Calendar birth = startOfDay(date);
        Calendar today = startOfDay(new Date());
        // A birthday today or in the future gives "0天".
        if (!birth.before(today)) {
            return "0天";
        }
        // Counts calendar months and takes one off if today's day of month is before the birth
        // day. For example, born on the 20th with today the 10th, three months later, gives 3 - 1
        // = 2.
        int months = (today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + today.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        if (months <= 0) {
            // Under one full month the exact day count is shown, such as "25天".
            return daysBetween(birth.getTime(), today.getTime()) + "天";
        }
        // For example, 27 months gives 2 years and 3 months, "2岁3个月", while 24 months gives "2岁".
        int years = months / 12;
        months = months % 12;
        if (years == 0) {
            return months + "个月";
        }
        return months == 0 ? years + "岁" : years + "岁" + months + "个月";
    }
}
