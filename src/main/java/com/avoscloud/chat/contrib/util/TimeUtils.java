/*
 * getDate compares the year, then the day of the year, of the given time with the current clock
 * and picks a format pattern from that.
 */
package com.avoscloud.chat.contrib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Message times for the conversation list.
 */
public class TimeUtils {

    // Today: "HH:mm"; earlier this year: "MM-dd HH:mm"; older: "yyyy-MM-dd".
    public static String getDate(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern).format(date);
    }
}
