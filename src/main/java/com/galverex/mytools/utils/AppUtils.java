package com.galverex.mytools.utils;

import android.content.Context;

import com.calnolix.BELIO.R;

import java.util.Calendar;
import java.util.Date;

public class AppUtils {

    /**
     * Returns null for a null date; otherwise a localized weekday name from string resources.
     */
    public static String getWeekDesc(Context context, Date date) {
        String weekDesc = null;
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Field 7 is Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, in the default
        // time zone.
        int day = calendar.get(7);
        if (day == 1) {
            weekDesc = context.getString(R.string.lc_str_sunday);
        } else if (day == 2) {
            weekDesc = context.getString(R.string.lc_str_monday);
        } else if (day == 3) {
            weekDesc = context.getString(R.string.lc_str_tuesday);
        } else if (day == 4) {
            weekDesc = context.getString(R.string.lc_str_wednesday);
        } else if (day == 5) {
            weekDesc = context.getString(R.string.lc_str_thursday);
        } else if (day == 6) {
            weekDesc = context.getString(R.string.lc_str_friday);
        } else if (day == 7) {
            weekDesc = context.getString(R.string.lc_str_saturday);
        } else {
            weekDesc = context.getString(R.string.lc_str_monday);
        }
        return weekDesc;
    }

}
