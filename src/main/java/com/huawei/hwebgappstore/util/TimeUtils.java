package com.huawei.hwebgappstore.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting in the device's time zone. Dates that the pickers write are "yyyy-MM-dd", which
 * sorts as text in date order.
 */
public class TimeUtils {

    public static final String DATE_FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_DATE = "yyyy-MM-dd";

    private TimeUtils() {
    }

    public static String formatTime(long timeInMillis, String pattern) {
        return formatTime(new Date(timeInMillis), pattern);
    }

    public static String formatTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** timeInMillis as "yyyy-MM-dd HH:mm:ss". */
    public static String getTime(long timeInMillis) {
        return formatTime(timeInMillis, DATE_FORMAT_DEFAULT);
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    public static String getCurrentTimeInString(String pattern) {
        return formatTime(getCurrentTimeInLong(), pattern);
    }

    /** The day of date as "yyyy-MM-dd". */
    public static String stringToDateDetail(Date date) {
        return formatTime(date, DATE_FORMAT_DATE);
    }

    /** Reads "yyyy-MM-dd HH:mm:ss"; null when the text holds no such time. */
    public static Date stringToDateTime(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT_DEFAULT, Locale.getDefault()).parse(text.trim());
        } catch (ParseException e) {
            Log.e(e.getMessage());
            return null;
        }
    }

    /**
     * Reads the day at the start of text ("yyyy-MM-dd", a time after it is ignored). Null when the
     * text holds no date.
     */
    public static Date stringToDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT_DATE, Locale.getDefault()).parse(text.trim());
        } catch (ParseException e) {
            Log.e(e.getMessage());
            return null;
        }
    }
}
