/*
 * Checks the sports rules without any screen: GameStatusHelper's state and sort rank, the
 * Brasília-date helpers todayIso and shiftDayIso, GameCardFormatter's card lines, and
 * GameChannelMatch's matching of games and channels. Kickoff times are built relative to now in
 * the America/Sao_Paulo zone, so a game can be placed as just started or as hours old.
 */
package com.torverex.sports

import com.torverex.channels.Channel
import com.torverex.channels.ChannelName
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules of the sports screens: game state, days, card lines and matching games to channels. */
class GameRulesTest {
    /**
     * Returns the HH:mm of now minus hoursAgo in São Paulo time, for use as a kickoff time.
     */
    private fun brTime(hoursAgo: Int): String {
        val cal = Calendar.getInstance(TimeZone.getTimeZone("America/Sao_Paulo"))
        cal.add(Calendar.HOUR_OF_DAY, -hoursAgo)
        return "%02d:%02d".format(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE))
    }

    private fun channel(chid: Int, name: String?) = Channel(chid, ChannelName(name), null, null, null)

    @Test
    fun stateSortsLiveThenScheduledThenFinished() {
        val live = GameEntry(id = 1, status = "Ao_Vivo", horario = brTime(0))
        // A live status whose kickoff was four hours ago counts as finished, as the assertion
        // below shows.
        val stale = GameEntry(id = 2, status = "LIVE", horario = brTime(4))
        val ended = GameEntry(id = 3, status = "fim")
        val scheduled = GameEntry(id = 4, status = null, horario = "21:00")
        assertEquals(GameStatusHelper.State.LIVE, GameStatusHelper.state(live))
        assertEquals(GameStatusHelper.State.FINISHED, GameStatusHelper.state(stale))
        assertEquals(GameStatusHelper.State.FINISHED, GameStatusHelper.state(ended))
        // Only the whole status counts: fimbria starts with fim but is not a finished status.
        assertFalse(GameStatusHelper.INSTANCE.isFinishedStatus("fimbria"))
        // sortedBy is stable, so ended (3) stays ahead of stale (2): both rank as finished and
        // keep their input order, after live (1) and scheduled (4).
        val sorted = listOf(ended, scheduled, stale, live).sortedBy { GameStatusHelper.sortRank(it) }
        assertEquals(listOf(1L, 4L, 3L, 2L), sorted.map { it.id })
    }

    @Test
    fun daysShiftInBrasiliaCalendar() {
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("America/Sao_Paulo") }
        assertEquals(fmt.format(java.util.Date()), todayIso())
        // Shifts cross a leap day and a year boundary, and text that is not a date comes back
        // unchanged.
        assertEquals("2024-02-29", shiftDayIso("2024-02-28", 1))
        assertEquals("2024-12-31", shiftDayIso("2025-01-01", -1))
        assertEquals("ontem", shiftDayIso("ontem", -1))
    }

    @Test
    fun channelsLineJoinsTheNamedChannels() {
        // The canal text is split on commas, each part is trimmed, empty parts are dropped, and
        // the rest is upper-cased and joined with a spaced bar.
        assertEquals("SPORTV | PREMIERE", GameCardFormatter.INSTANCE.channelsLine(GameEntry(canal = " sportv, ,premiere ")))
        assertEquals("", GameCardFormatter.INSTANCE.channelsLine(GameEntry()))
    }

    @Test
    fun statusLineFollowsTheState() {
        val f = GameCardFormatter.INSTANCE
        // A date other than today gives dd/MM · HH:mm. Today gives the time alone, and with no
        // time the text is A definir.
        assertEquals("05/03 · 16:00", f.statusLine(GameEntry(horario = "16:00", dateIso = "2099-03-05")))
        assertEquals("16:00", f.statusLine(GameEntry(horario = "16:00", dateIso = todayIso())))
        assertEquals("A definir", f.statusLine(GameEntry(dateIso = "2099-03-05")))
        // A live game shows its minute and period; at minute 0 it shows AO VIVO instead.
        assertEquals("30' · 2T", f.statusLine(GameEntry(status = "2h", horario = brTime(0), currentMinute = 30, period = "2T")))
        assertEquals("AO VIVO", f.statusLine(GameEntry(status = "live", horario = brTime(0), currentMinute = 0)))
        assertEquals("ENCERRADO", f.statusLine(GameEntry(status = "finished")))
    }

    @Test
    fun timeLineShowsTheScoreOnlyOnceStarted() {
        val f = GameCardFormatter.INSTANCE
        // A score shows only when both parts are set and not negative. A -1 falls back to the
        // time, and with neither score nor time the line is a dash.
        assertEquals("2 - 1", f.timeLine(GameEntry(status = "ft", horario = "16:00", homeScore = 2, awayScore = 1)))
        assertEquals("16:00", f.timeLine(GameEntry(status = "ft", horario = "16:00", homeScore = -1, awayScore = 1)))
        assertEquals("—", f.timeLine(GameEntry(status = "ft")))
        // A game that has not started shows its time even with a 0-0 score.
        assertEquals("16:00", f.timeLine(GameEntry(horario = "16:00", homeScore = 0, awayScore = 0)))
    }

    @Test
    fun gameForChannelNeedsTheSameNumberedVariant() {
        val m = GameChannelMatch.INSTANCE
        val onThree = GameEntry(id = 1, canal = "SporTV 3")
        val onTwo = GameEntry(id = 2, canal = "Premiere, SPORTV2")
        val liveOnTwo = GameEntry(id = 3, canal = "Sportv 2 FHD", status = "live", horario = brTime(0))
        // The channel carries the number 2. The game listing the brand as one word with 2 matches
        // it; the game with 3 does not.
        assertEquals(2L, m.findGameForChannel(channel(1, "SporTV 2 HD"), listOf(onThree, onTwo))?.id)
        // With two matching games, the live one (id 3) wins.
        assertEquals(3L, m.findGameForChannel(channel(1, "SporTV 2 HD"), listOf(onThree, onTwo, liveOnTwo))?.id)
        // A game naming a numbered variant does not match the channel without a number. Yet the
        // next line shows that a channel numbered 4 matches a game naming the brand with no
        // number.
        assertNull(m.findGameForChannel(channel(2, "Premiere HD"), listOf(GameEntry(canal = "Premiere 2"))))
        assertEquals(2L, m.findGameForChannel(channel(3, "Premiere 4"), listOf(onThree, onTwo))?.id)
    }

    @Test
    fun matchChannelsRanksByScoreThenBrand() {
        val catalog = listOf(channel(1, "Globo"), channel(2, "SporTV 2"), channel(3, "SporTV 3"),
            channel(4, "ESPN"), channel(4, "ESPN copy"), channel(5, null))
        // The result puts chid 4 before 2 and lists chid 4 once, though two entries share it. It
        // skips the channel with the other number and the one with a null name.
        val found = GameChannelMatch.INSTANCE.matchChannels("SporTV 2 / ESPN", catalog)
        assertEquals(listOf(4, 2), found.map { it.chid })
        // A blank listing matches nothing.
        assertTrue(GameChannelMatch.INSTANCE.matchChannels(" ", catalog).isEmpty())
    }

    @Test
    fun homeHidesStreamingAndPayPerViewChannels() {
        val m = GameChannelMatch.INSTANCE
        // The first two names are hidden from home and the last two are not, the null name
        // included.
        assertTrue(m.isHiddenFromHomeChannelName("Disney+ HD"))
        assertTrue(m.isHiddenFromHomeChannelName("Premiere PPV 2"))
        assertFalse(m.isHiddenFromHomeChannelName("Globo SP"))
        assertFalse(m.isHiddenFromHomeChannelName(null))
    }
}
