/*
 * Converts between Date and text forms: day-first patterns chosen by string length,
 * epoch-millisecond strings, and relative-interval and age strings measured against the current
 * clock. Each method builds its own SimpleDateFormat, so no formatter state is shared between
 * calls.
 */
package com.galverex.mytools.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyDateUtil {

    /**
     * Picks the pattern from the input length. For example, "05/03/2021" has 10 characters and
     * parses as dd/MM/yyyy. Blank input or any other length yields null, and a parse failure is
     * printed and also yields null.
     */
    public static Date getDateFromString(String dateTime) {
        SimpleDateFormat dateFormat;
        Date date = null;
        try {
            if (StringUtils.isNotBlank(dateTime)) {
                if (dateTime.length() == 4) {
                    dateFormat = new SimpleDateFormat("yyyy");
                    date = dateFormat.parse(dateTime);
                } else if (dateTime.length() == 7) {
                    dateFormat = new SimpleDateFormat("MM/yyyy");
                    date = dateFormat.parse(dateTime);
                } else if (dateTime.length() == 10) {
                    dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    date = dateFormat.parse(dateTime);
                } else if (dateTime.length() == 13) {
                    dateFormat = new SimpleDateFormat("dd/MM/yyyy HH");
                    date = dateFormat.parse(dateTime);
                } else if (dateTime.length() == 16) {
                    dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    date = dateFormat.parse(dateTime);
                } else if (dateTime.length() == 19) {
                    dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    date = dateFormat.parse(dateTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The current time as "yyyyMMddHHmmss", used for file names.
     */
    public static String getDateTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * Reads the text as epoch milliseconds, so null or non-numeric input throws
     * NumberFormatException.
     */
    public static Date getDateFromLongString(String dateTime) {
        long time = Long.parseLong(dateTime);
        Date date = new Date(time);
        return date;
    }

    public static String getDateToLongString(Date date) {
        if (date == null) {
            return "0";
        } else {
            return "" + date.getTime();
        }
    }

    /**
     * Produces the 19-character dd/MM/yyyy HH:mm:ss form, which getDateFromString parses back
     * through its length-19 branch.
     */
    public static String getDateToString(Date date) {
        if (date == null) {
            return "";
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            return dateFormat.format(date);
        }
    }

    public static String getInterval(Date createDate) {
        if (createDate == null) {
            return "刚刚";
        }
        Calendar cal = Calendar.getInstance();
        Date nowDate = cal.getTime();
        // Counts whole seconds elapsed. A future createDate makes every unit zero or negative, so
        // the final fallback text is returned.
        long d = (nowDate.getTime() - createDate.getTime()) / 1000;
        long day = d / 24 / 60 / 60;
        long hour = (d / 60 / 60) % 24;
        long minute = (d / 60) % 60;
        long second = d % 60;
        // Only the largest nonzero unit is reported. For example, 90061 seconds gives day 1, hour
        // 1, minute 1 and second 1, and the day count is returned.
        if (day > 0) {
            return day + "天前";
        } else if (hour > 0) {
            return hour + "小时前";
        } else if (minute > 0) {
            return minute + "分钟前";
        } else if (second > 0) {
            return second + "秒前";
        } else {
            return "刚刚";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getAge(Date birthdayDate) {
        if (birthdayDate == null) {
            return "0";
        }
        Calendar cal = Calendar.getInstance();
        Date nowDate = cal.getTime();
        // Subtracts calendar years only and ignores month and day, so someone born in December
        // 1990 gets "30" in January 2020.
        return (nowDate.getYear() - birthdayDate.getYear()) + "";
    }

}
