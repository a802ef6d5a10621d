package com.almetor.eposdashboard.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Wraps a Calendar and gives its parts and the date formats the app uses: yyyy-MM-dd for the
 * server, dd-MM-yyyy for the screen, and readable forms such as "05 Jan 2024" and "09:30 AM".
 * The parts are zero-padded strings, e.g. "09" for the minute.
 */
public class GetDateTime {

    public static final String FORMAT_DB_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DMY_DATE = "dd-MM-yyyy";
    public static final String FORMAT_READABLE_DATE = "dd MMM yyyy";
    /**
     * hh runs 01–12, so the AM or PM marker is what tells morning from evening.
     */
    public static final String FORMAT_READABLE_TIME = "hh:mm a";

    /**
     * The calendar is held, not copied, so later changes to the caller's calendar show in the
     * formats.
     */
    private Calendar calendar;

    public GetDateTime(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * Parses text in the given pattern; null when it does not match.
     */
    public static Date getParseDate(String pattern, String value) {
        try {
            // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
            // Locale.ENGLISH keeps month names and AM/PM the same on any device. Parsing is
            // lenient, so "32-01-2024" in dd-MM-yyyy gives 1 Feb 2024. Text after a leading match
            // is ignored.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(value);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Parses text in the given pattern into a GetDateTime; null when it does not match.
     */
    public static GetDateTime getParseDateTime(String pattern, String value) {
        Date date = getParseDate(pattern, value);
        if (date == null) {
            return null;
        }
        // The calendar uses the device's default time zone, the same one the parse used.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new GetDateTime(calendar);
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public String getDBFormatDate() {
        return format(FORMAT_DB_DATE);
    }

    public String getDMYFormatDate() {
        return format(FORMAT_DMY_DATE);
    }

    public String getFormattedReadableDate() {
        return format(FORMAT_READABLE_DATE);
    }

    public String getFormattedReadableTime() {
        return format(FORMAT_READABLE_TIME);
    }

    public String getDay() {
        return format("dd");
    }

    public String getMonth() {
        return format("MM");
    }

    public String getYear() {
        return format("yyyy");
    }

    /**
     * HH gives 00–23, unlike the hh in FORMAT_READABLE_TIME.
     */
    public String getHour24() {
        return format("HH");
    }

    public String getMinute() {
        return format("mm");
    }

    public String getSecond() {
        return format("ss");
    }

    private String format(String pattern) {
        // This formats in the device's default time zone, not in the calendar's own zone.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }
}
