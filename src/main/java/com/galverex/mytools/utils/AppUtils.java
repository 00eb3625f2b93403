/*
 * Maps a date to a localized weekday name taken from string resources, using the default-zone
 * calendar to find the day of the week.
 */
package com.galverex.mytools.utils;

import android.content.Context;

import com.calnolix.BELIO.R;

import java.util.Calendar;
import java.util.Date;

public class AppUtils {

    public static String getWeekDesc(Context context, Date date) {
        String weekDesc = null;
        // A null date returns null before the context is used, so the context may be null only in
        // that case.
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and each value selects the matching
        // resource string.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SUNDAY) {
            weekDesc = context.getString(R.string.lc_str_sunday);
        } else if (day == Calendar.MONDAY) {
            weekDesc = context.getString(R.string.lc_str_monday);
        } else if (day == Calendar.TUESDAY) {
            weekDesc = context.getString(R.string.lc_str_tuesday);
        } else if (day == Calendar.WEDNESDAY) {
            weekDesc = context.getString(R.string.lc_str_wednesday);
        } else if (day == Calendar.THURSDAY) {
            weekDesc = context.getString(R.string.lc_str_thursday);
        } else if (day == Calendar.FRIDAY) {
            weekDesc = context.getString(R.string.lc_str_friday);
        } else if (day == Calendar.SATURDAY) {
            weekDesc = context.getString(R.string.lc_str_saturday);
        } else {
            weekDesc = context.getString(R.string.lc_str_monday);
        }
        return weekDesc;
    }

}
