/*
 * Formats the current time with a pattern and counts whole hours between two millisecond times.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarUtil {
    /** A day's date. */
    public static final String STR_FOMATER_DATA = "yyyy-MM-dd";

    public static String getDateTimeNow(String format) {
        // Locale.US keeps the digits ASCII on every device.
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    /** The whole hours from earlier to later (both in ms). */
    public static long hoursBetween(long later, long earlier) {
        // Integer division truncates: 5,400,000 ms, which is 1.5 h, gives 1.
        return (later - earlier) / (60 * 60 * 1000);
    }
}
