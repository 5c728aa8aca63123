/*
 * Gives today's date and shifts ISO dates, all in São Paulo time whatever the device's zone:
 * "yyyy-MM-dd" strings for queries, day-first strings for display. Each call builds its own
 * formatter and calendar, so no state is shared between calls.
 */
package com.torverex.sports

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

private const val TZ_BR = "America/Sao_Paulo"

private fun isoFormat(): SimpleDateFormat {
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    sdf.timeZone = TimeZone.getTimeZone("America/Sao_Paulo")
    return sdf
}

internal fun brCalendar(): Calendar {
    return Calendar.getInstance(TimeZone.getTimeZone("America/Sao_Paulo"))
}

fun todayIso(): String {
    val sdf = isoFormat()
    val cal = brCalendar()
    return sdf.format(cal.time)
}

/**
 * Input that fails to parse comes back unchanged. Otherwise the calendar rolls over months and
 * years, so "2024-01-31" shifted by 1 gives "2024-02-01", and by -31 gives "2023-12-31".
 */
fun shiftDayIso(dateIso: String, days: Int): String {
    val date: Date? = try {
        isoFormat().parse(dateIso)
    } catch (throwable: Throwable) {
        null
    }
    if (date == null) {
        return dateIso
    }
    val cal = brCalendar()
    cal.time = date
    cal.add(Calendar.DAY_OF_MONTH, days)
    return isoFormat().format(cal.time)
}

fun todayDisplay(): String {
    val format: DateFormat = SimpleDateFormat("dd-MM-yyyy", Locale("pt", "BR"))
    format.timeZone = TimeZone.getTimeZone("America/Sao_Paulo")
    return format.format(brCalendar().time)
}

fun todayShortDisplay(): String {
    val format: DateFormat = SimpleDateFormat("dd/MM", Locale("pt", "BR"))
    format.timeZone = TimeZone.getTimeZone("America/Sao_Paulo")
    return format.format(brCalendar().time)
}
