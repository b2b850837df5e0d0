package com.prirefen.mousse.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Static date helpers built on the default calendar and time zone. They return either a
 * "yyyy-MM-dd" string or a Date shifted by some calendar field from a given day, and calendars and
 * formatters are created per call, never shared. The repeated set(year, month, day) calls write
 * back the day that add produced, so a returned Date keeps the input's time of day.
 */
public class DateUtil {
    /**
     * 获取当前日期
     *
     * @return Stirng类型日期
     */
    public static String getTodayDate() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return sf.format(calendar.getTime());
    }

    /**
     * 获取指定时间和偏移量的推算时间
     *
     * @param day      指定时间
     * @param timeType 时间类型{see in Calendar: {@link Calendar}#DATE,{@link Calendar}#MONTH}
     *                 etc.
     * @param stringDp 偏移量
     * @return 推算时间
     */
    public static String getCalculateDate(Date day, int timeType, int stringDp) {
        GregorianCalendar gc = new GregorianCalendar();
        SimpleDateFormat sf = new SimpleDateFormat(
                "yyyy-MM-dd");
        gc.setTime(day);
        // timeType is any Calendar field; for example Calendar.DATE with -1 yields the previous
        // day's string, and Calendar.MONTH with 1 yields the next month's.
        gc.add(timeType, stringDp);
        // Sets the same year, month and day it reads, so the hour and smaller fields stay as
        // given; only the formatted date matters here.
        gc.set(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH),
                gc.get(Calendar.DAY_OF_MONTH));
        return sf.format(gc.getTime());
    }

    /**
     * 以指定天为中心，获取前7天的日期
     *
     * @param specificDay 中心天
     * @return 该中心天的往前7天的时间
     */
    public static Date getPreviousSevenDayBySpecificDay(Date specificDay) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(specificDay);
        // Subtracting crosses month and year boundaries: the 3rd of a month minus 7 days becomes
        // the 24th to 27th of the previous month, depending on that month's length.
        gc.add(Calendar.DAY_OF_MONTH, -7);
        gc.set(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH),
                gc.get(Calendar.DAY_OF_MONTH));

        return gc.getTime();
    }

    /**
     * 以指定天为中心，获取后7天的推算时间
     *
     * @param specificDay 中心天
     * @return 该中心天的往后7天的时间
     */
    public static Date getNextSevenDayBySpecificDay(Date specificDay) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(specificDay);
        gc.add(Calendar.DAY_OF_MONTH, 7);
        gc.set(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH),
                gc.get(Calendar.DAY_OF_MONTH));
        return gc.getTime();
    }

    /**
     * 获取指定日期上一个月的同一天
     *
     * @param specificDay 指定日期
     * @return 上一个月的这一天
     */
    public static Date getPreviousMonthBySpecificDay(Date specificDay) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(specificDay);
        // 将年月设置为上个月
        gc.add(Calendar.MONTH, -1);
        // add clamps the day to the target month's length: day 31 moved back into a 30-day month
        // gives day 30, and into February gives 28 or 29.
        gc.set(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH),
                gc.get(Calendar.DAY_OF_MONTH));
        return gc.getTime();
    }

    /**
     * Works like the previous-month helper but adds one month; day 31 moved into a 30-day month
     * becomes day 30.
     */
    public static Date getNextMonthBySpecificDay(Date specificDay) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(specificDay);
        // 将年月设置为下个月
        gc.add(Calendar.MONTH, 1);
        // 以下一个月的年月和现在的日来设置日期
        gc.set(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH),
                gc.get(Calendar.DAY_OF_MONTH));
        // 该日期表示下一个月的这一天
        return gc.getTime();
    }

    /**
     * Moves the date back one year; a leap day lands on February 28, because the year before a
     * leap year is never a leap year.
     */
    public static Date getPreviousYearBySpecificDay(Date specificDay) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(specificDay);
        // 将年设置为上一年
        gc.add(Calendar.YEAR, -1);
        // 以上一年的年，现在的月日来设置日期
        gc.set(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH),
                gc.get(Calendar.DAY_OF_MONTH));
        // 该日期表示上一年的这一月这一日
        return gc.getTime();
    }

    /**
     * Moves the date forward one year with the same clamping, so a leap day becomes February 28.
     */
    public static Date getNextYearBySpecificDay(Date specificDay) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(specificDay);
        // 将年设置为下一年
        gc.add(Calendar.YEAR, 1);
        // 以下一年的年和现在的月日来设置日期
        gc.set(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH),
                gc.get(Calendar.DAY_OF_MONTH));

        return gc.getTime();
    }

    /**
     * Returns the number of days in the month containing specificDay, from 28 to 31.
     */
    public static int getLastDayOfSpecificMonth(Date specificDay) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(specificDay);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String getFirstDayOfCurrentMonth() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return sf.format(calendar.getTime());
    }

    /**
     * Returns only the day number as text, for example "30" for a 30-day month, not a full
     * yyyy-MM-dd date like the first-day helpers.
     */
    public static String getLastDayOfCurrentMonth() {
        return String.valueOf(Calendar.getInstance().getActualMaximum(
                Calendar.DAY_OF_MONTH));
    }

    public static String getFirstDayOfCurrentYear() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // DAY_OF_YEAR 1 is January 1 of the current year; the time of day is left unchanged but is
        // not formatted.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return sf.format(calendar.getTime());
    }

    public static String[] getPastAllWeekDaysBySpecificDay(Date spcificDay) {
        Calendar cal = Calendar.getInstance();
        // 将Date转为Calendar类型
        cal.setTime(spcificDay);

        String[] allWeekdays = new String[7];
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

        // i runs from 6 down to 0, so slot 6 - i gets the date i days back: index 0 is six days
        // before specificDay and index 6 is specificDay itself.
        for (int i = 6; i >= 0; i--) {
            GregorianCalendar gc = new GregorianCalendar();
            // 先将日期设置为传入的日期
            gc.setTime(cal.getTime());
            // 再将日期往前推i天
            gc.add(Calendar.DAY_OF_MONTH, -i);
            gc.set(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH),
                    gc.get(Calendar.DAY_OF_MONTH));
            allWeekdays[6 - i] = sf.format(gc.getTime());
        }
        return allWeekdays;
    }

    public static String[] getPastAllWeekDaysByCurrentDay() {
        String[] allWeekdays = new String[7];
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

        // Uses the same ordering as above, counted back from the current day; new Date() is read
        // again in each round.
        for (int i = 6; i >= 0; i--) {
            GregorianCalendar gc = new GregorianCalendar();
            // 先将日期设置为当前日期
            gc.setTime(new Date());
            // 再将日期往前推i天
            gc.add(Calendar.DAY_OF_MONTH, -i);
            gc.set(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH),
                    gc.get(Calendar.DAY_OF_MONTH));
            allWeekdays[6 - i] = sf.format(gc.getTime());
        }
        return allWeekdays;
    }
}
