package com.torverex.channels

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates and rows of the programme guide, in the device's time zone. Days are ISO dates
 * ("2024-05-31"); programmes without a start time belong to no day.
 */
object EpgFormat {
    private val LOCALE = Locale("pt", "BR")

    private fun format(pattern: String, ms: Long): String = SimpleDateFormat(pattern, LOCALE).format(Date(ms))

    private fun dateIso(ms: Long): String = format("yyyy-MM-dd", ms)

    private fun weekday(ms: Long): String = format("EEE", ms).replace(".", "").uppercase(LOCALE)

    private fun dayLabel(ms: Long): String = format("dd/MM", ms)

    /** For example "sexta-feira, 31 de maio". */
    fun fullDate(ms: Long): String = format("EEEE, d 'de' MMMM", ms)

    /** "HH:mm", or an empty string when there is no time. */
    fun hour(ms: Long?): String = if (ms == null) "" else format("HH:mm", ms)

    fun isToday(dateIso: String): Boolean = dateIso == dateIso(System.currentTimeMillis())

    /** The days the programmes start on, in order. */
    fun days(programs: List<EpgProgram>): List<EpgDay> =
        programs.mapNotNull { it.time }.sorted().distinctBy { dateIso(it) }.map {
            val iso = dateIso(it)
            EpgDay(iso, dayLabel(it), weekday(it), isToday(iso))
        }

    /** Today's index; without today, the first later day, else the last day. */
    fun indexOfToday(days: List<EpgDay>): Int {
        val today = dateIso(System.currentTimeMillis())
        val index = days.indexOfFirst { it.dateIso >= today }
        return if (index >= 0) index else days.lastIndex.coerceAtLeast(0)
    }

    fun programsForDay(programs: List<EpgProgram>, dateIso: String): List<EpgProgram> =
        programs.filter { it.time != null && dateIso(it.time) == dateIso }.sortedBy { it.time }

    /** Rows by start time; a row that starts a new day after the first row carries that day. */
    fun rowsOf(programs: List<EpgProgram>): List<EpgRow> {
        var previousDay: String? = null
        return programs.sortedBy { it.time ?: Long.MAX_VALUE }.map { program ->
            val day = program.time?.let { dateIso(it) }
            val label = if (previousDay != null && day != null && day != previousDay) {
                "${weekday(program.time!!)} ${dayLabel(program.time)}"
            } else {
                null
            }
            if (day != null) previousDay = day
            EpgRow(program, label)
        }
    }

    /**
     * The programme on air and the ones after it, across days. A programme without an end time
     * lasts until the next one starts.
     */
    fun upcomingRows(programs: List<EpgProgram>): List<EpgRow> {
        val now = System.currentTimeMillis()
        val sorted = programs.filter { it.time != null }.sortedBy { it.time }
        return rowsOf(sorted.filterIndexed { i, p -> (p.endTime ?: sorted.getOrNull(i + 1)?.time ?: Long.MAX_VALUE) > now })
    }
}
