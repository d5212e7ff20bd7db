/*
 * Converts between epoch milliseconds and formatted time strings with SimpleDateFormat under the
 * China locale and the device's default time zone. Each method builds fresh formatters, so no
 * formatter instance is shared between calls. The string-to-string methods parse with one pattern
 * and re-format with another, going through a Date.
 */
package com.galsavan.cloud.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * General Time Utilities
 */
public final class TimeComUtils {

    /**
     * Default pattern: getTime(), getTimeLongToString, getTimeString(time, format) and
     * getTimeToShow(String) use it, the last two as the required input shape.
     */
    public static final String defTimeFormat="yyyy-MM-dd_HH:mm:ss";
    public static final String showTimeFormat="yyyy年MM月dd日HH:mm:ss";

    public static final String timeFormatOnlyYearAndMonth = "yyyy年MM月";
    private static Locale locale=Locale.CHINA;

    public static String getTime(){
         return getTime(defTimeFormat,System.currentTimeMillis());
    }
    public static long getTimeLong(){
        return System.currentTimeMillis();
    }
    public static String getTimeLongToString(long time){
        return getTime(defTimeFormat,time);
    }
    public static String getTime(String format){
         return getTime(format,System.currentTimeMillis());
    }

    public static String getTime(String format,long time){
        // A SimpleDateFormat keeps mutable parsing state, so each call creates its own instance
        // rather than sharing one.
        SimpleDateFormat sdf=new SimpleDateFormat(format,locale);
        return  sdf.format(new Date(time));
    }

    /**
     * Unparseable input raises ParseException; parse needs only a matching prefix, so trailing
     * text is ignored. -1 covers a null Date.
     */
    public static long getTimeLong(String time,String format) throws ParseException {
        SimpleDateFormat sdf=new SimpleDateFormat(format,locale);
        Date date=sdf.parse(time);
        if(date!=null)
            return date.getTime();
        return -1;
    }
    public static String getTimeString(String time,String format) throws ParseException {
        SimpleDateFormat sdf=new SimpleDateFormat(defTimeFormat,locale);
        Date date=sdf.parse(time);
        sdf=new SimpleDateFormat(format,locale);
        return  sdf.format(date);
    }
    public static String getTimeToShow(String time) throws ParseException {
        SimpleDateFormat sdf=new SimpleDateFormat(defTimeFormat,locale);
        Date date=sdf.parse(time);
        sdf=new SimpleDateFormat(showTimeFormat,locale);
        return  sdf.format(date);
    }
    public static String getTimeToShow(long time) throws ParseException {
        SimpleDateFormat sdf=new SimpleDateFormat(showTimeFormat,locale);
        return  sdf.format(new Date(time));
    }

    public static String getOnlyYearAndMonthTime(long time){
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormatOnlyYearAndMonth,locale);
        return sdf.format(new Date(time));
    }

    /**
     * General form of getTimeString: parses with displayFormat, then formats with targetFormat.
     */
    public static String getTimeString(String time,String displayFormat,String targetFormat) throws ParseException {
        SimpleDateFormat sdf=new SimpleDateFormat(displayFormat,locale);
        Date date=sdf.parse(time);
        sdf=new SimpleDateFormat(targetFormat,locale);
        return  sdf.format(date);
    }

    /**
     * Inverse of getTimeToShow(long), accurate to the second because showTimeFormat has no
     * milliseconds.
     */
    public static long getShowTimeLongFormat(String time) throws ParseException {
        SimpleDateFormat sdf=new SimpleDateFormat(TimeComUtils.showTimeFormat,locale);
        Date date=sdf.parse(time);
        if(date!=null)
            return date.getTime();
        return -1;
    }

    private TimeComUtils() {
        // Nothing
    }

}
