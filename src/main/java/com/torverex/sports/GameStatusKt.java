package com.torverex.sports;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class GameStatusKt {
    private static final String TZ_BR = "America/Sao_Paulo";

    /**
     * Returns a new formatter on every call, so none is shared between threads. Locale.US keeps
     * the digits ASCII.
     */
    private static final SimpleDateFormat isoFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
        return sdf;
    }

    static final Calendar brCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("America/Sao_Paulo"));
    }

    public static final String todayIso() {
        SimpleDateFormat sdf = GameStatusKt.isoFormat();
        Calendar cal = GameStatusKt.brCalendar();
        return sdf.format(cal.getTime());
    }

    /**
     * Input that cannot be parsed is returned unchanged. The day is added through Calendar in the
     * same zone, so month and year rollover follow that zone's calendar.
     */
    public static final String shiftDayIso(String dateIso, int days) {
        Date date;
        try {
            date = GameStatusKt.isoFormat().parse(dateIso);
        } catch (Throwable throwable) {
            date = null;
        }
        if (date == null) {
            return dateIso;
        }
        Calendar cal = GameStatusKt.brCalendar();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return GameStatusKt.isoFormat().format(cal.getTime());
    }

    /**
     * Day-first display of today's Sao Paulo date, joined by dashes. todayShortDisplay below drops
     * the year and uses a slash.
     */
    public static final String todayDisplay() {
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy", new Locale("pt", "BR"));
        format.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
        return format.format(GameStatusKt.brCalendar().getTime());
    }

    public static final String todayShortDisplay() {
        DateFormat format = new SimpleDateFormat("dd/MM", new Locale("pt", "BR"));
        format.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
        return format.format(GameStatusKt.brCalendar().getTime());
    }
}
