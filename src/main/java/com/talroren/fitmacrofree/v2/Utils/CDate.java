package com.talroren.fitmacrofree.v2.Utils;

import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.utilJson.FormatDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers over the "yyyy-MM-dd" text the database stores.
 */
public class CDate {

    /**
     * Today's local date as yyyy-MM-dd.
     */
    public static String dateCurrent() {
        return Utils.dateCurrent();
    }

    /**
     * Parses yyyy-MM-dd; returns null when the text does not parse.
     */
    public static Date StringToDate(String date) {
        Calendar calendar = FormatDate.toCalendar(date);
        return calendar == null ? null : calendar.getTime();
    }

    /**
     * The Monday of the Monday-to-Sunday week that holds date.
     */
    public static Date beginWeek(Date date) {
        return StringToDate(Utils.dateStarWeekCurrent(getStringDateYMD(date)));
    }

    /**
     * date moved by days (negative goes back).
     */
    public static Date addDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    public static String getStringDateYMD(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * The calendar's day as yyyy-MM-dd; the calendar is left as it is.
     */
    public static String toFormatDB(Calendar calendar) {
        return getStringDateYMD(calendar.getTime());
    }
}
