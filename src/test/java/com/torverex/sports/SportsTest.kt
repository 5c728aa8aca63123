/*
 * Runs SportsActivity and GameDetailActivity under Robolectric against the server from
 * startStandIn, with accepted credentials and an empty CatalogHolder at each start. The helpers
 * read the list adapter's current rows, scroll a position into view and wait for its holder, and
 * turn a row into its game id, or -1 for a row without a game. As the tests use them, valueText
 * moves the day back and subtitleText moves it forward. A row click starts the detail screen,
 * which in turn starts PlayerActivity for a channel.
 */
package com.torverex.sports

import testsupport.waitFor
import testsupport.startStandIn
import testsupport.stopStandIn

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.ServerUrlInterceptor
import app.device.SessionPrefs
import app.res.R
import com.torverex.channels.CatalogHolder
import com.torverex.channels.LiveChannelResolver
import com.torverex.ui.player.PlayerActivity
import com.torverex.ui.sports.GameDetailActivity
import com.torverex.ui.sports.GameListAdapter
import com.torverex.ui.sports.GameListItem
import com.torverex.ui.sports.SportsActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The sports screens against the stand-in: the games of a day, other days, a game's detail and its channels. */
@RunWith(RobolectricTestRunner::class)
class SportsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = startStandIn()
        SessionPrefs.saveCredentials(ctx, "ana", "lua123")
        // Cleared so each test resolves the catalog from its own server.
        CatalogHolder.catalog = null
    }

    @After
    fun stop() {
        stopStandIn(server)
        CatalogHolder.catalog = null
    }

    private fun SportsActivity.list() = findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * These are the rows as the adapter holds them, not the views on screen.
     */
    private fun SportsActivity.rows(): List<GameListItem> = (list().adapter as GameListAdapter).currentList

    private fun SportsActivity.row(position: Int): View {
        // Scrolling first lets the holder for an off-screen position be bound; waitFor then asks
        // until the holder exists.
        list().scrollToPosition(position)
        return waitFor("row $position") { list().findViewHolderForAdapterPosition(position) }.itemView
    }

    private fun SportsActivity.statusAt(position: Int): String =
        row(position).findViewById<TextView>(R.id.textStatus).text.toString()

    /**
     * League headers and any other row kinds give -1, which the expected id lists use as a marker.
     */
    private fun gameOf(row: GameListItem): Long = when (row) {
        is GameListItem.HeroGameItem -> row.game.id
        is GameListItem.MatchGameItem -> row.game.id
        else -> -1
    }

    private fun sports(): SportsActivity = Robolectric.buildActivity(SportsActivity::class.java).setup().get()

    /** Opens the game in [position] of the day's list and builds the detail screen it starts. */
    private fun SportsActivity.openDetail(position: Int): GameDetailActivity {
        // The click starts an activity that Robolectric records instead of launching, so the
        // intent is read back and the detail screen is built from it.
        row(position).performClick()
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(GameDetailActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(GameDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun todaysGamesAreListedByLeagueWithTheirStatus() {
        val screen = sports()
        // Waiting for a non-empty list covers the asynchronous fetch from the server.
        val rows = waitFor("today's games") { screen.rows().takeIf { it.isNotEmpty() } }
        // The live game leads; the others follow under their league.
        assertEquals(listOf(9001L, -1L, 9002L), rows.map { gameOf(it) })
        assertTrue((rows[0] as GameListItem.HeroGameItem).isLive)
        val league = rows[1] as GameListItem.LeagueHeaderItem
        // The header carries its league name and the count 1, the single game listed under it.
        assertEquals("Copa Regional" to 1, league.league to league.count)
        // Row 0 shows minute and period as a live game; row 2 shows only its kickoff time.
        assertEquals("57' · 2T", screen.statusAt(0))
        assertEquals("21:30", screen.statusAt(2))
    }

    @Test
    fun yesterdayShowsItsFinishedGame() {
        val screen = sports()
        waitFor("today's games") { screen.rows().takeIf { it.isNotEmpty() } }
        // valueText moves to the previous day.
        screen.findViewById<View>(R.id.valueText).performClick()
        // Waiting for exactly 9003 skips any moment when today's rows are still shown.
        val rows = waitFor("yesterday's games") { screen.rows().takeIf { r -> r.map { gameOf(it) } == listOf(9003L) } }
        assertEquals(false, (rows[0] as GameListItem.HeroGameItem).isLive)
        assertEquals("ENCERRADO", screen.statusAt(0))
    }

    @Test
    fun daysGamesStayWhenTheirFetchFails() {
        val screen = sports()
        waitFor("today's games") { screen.rows().takeIf { it.isNotEmpty() } }
        screen.findViewById<View>(R.id.valueText).performClick()
        waitFor("yesterday's games") { screen.rows().takeIf { r -> r.map { gameOf(it) } == listOf(9003L) } }
        // Server down: opening yesterday again shows its rows from before, and the failed fetch leaves them.
        System.setProperty(ServerUrlInterceptor.PROPERTY, "http://127.0.0.1:1")
        // subtitleText goes forward to today and valueText back to yesterday, which starts a new
        // fetch that fails.
        screen.findViewById<View>(R.id.subtitleText).performClick()
        screen.findViewById<View>(R.id.valueText).performClick()
        val yesterday = shiftDayIso(todayIso(), -1)
        // A new SportsRepository sees yesterday's cached list turn empty once the fetch has
        // failed.
        waitFor("the failed fetch") { SportsRepository().cachedGamesForDay(yesterday)?.takeIf { it.isEmpty() } }
        // Idling lets the screen handle the failure before its rows are read.
        shadowOf(Looper.getMainLooper()).idle()
        // Yesterday's rows from the earlier load are still the adapter's rows.
        assertEquals(listOf(9003L), screen.rows().map { gameOf(it) })
    }

    @Test
    fun dayWithoutGamesShowsTheEmptyState() {
        val screen = sports()
        waitFor("today's games") { screen.rows().takeIf { it.isNotEmpty() } }
        // Tomorrow has no games on this server.
        screen.findViewById<View>(R.id.subtitleText).performClick()
        waitFor("tomorrow's empty list") { screen.rows().takeIf { it.isEmpty() } }
        assertEquals(0, screen.list().adapter!!.itemCount)
        // footerText is the empty-state view shown in place of rows.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.footerText).visibility)
    }

    @Test
    fun gameOpensItsDetailWithLineupsAndTheChannelsThatShowIt() {
        // The catalog is loaded first, and its names also build the expected channel list below.
        val catalog = runBlocking { LiveChannelResolver().resolveCatalog(ctx) }!!
        val screen = sports()
        waitFor("today's games") { screen.rows().takeIf { it.isNotEmpty() } }
        val detail = screen.openDetail(0)
        // The detail screen receives the id of the row's game in the game_id extra.
        assertEquals(9001L, detail.intent.getLongExtra("game_id", -1))

        val channels = detail.findViewById<LinearLayout>(R.id.detailChannels)
        // Channels are filled in asynchronously; waitFor asks until at least one is present.
        waitFor("the game's channels") { channels.takeIf { it.childCount > 0 } }
        // The day's override names 103 and 104; the event channels follow in option order.
        val names = (0 until channels.childCount).map { (channels.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("Esporte Mais", "Esporte Mais 2") + listOf(112, 111).map { catalog.findChannel(it)!!.displayName }, names)
        // With channels listed, the no-channels message is hidden.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.detailNoChannels).visibility)

        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.detailLineups).visibility)
        val home = detail.findViewById<LinearLayout>(R.id.detailHomeLineup)
        val lines = (0 until home.childCount).map { (home.getChildAt(it) as TextView).text.toString() }
        // The home lineup has one number and name per line; on failure the message prints all the
        // lines.
        assertTrue(lines.toString(), "9 Tavares" in lines)

        // Clicking the first channel, chid 103, starts PlayerActivity.
        channels.getChildAt(0).performClick()
        val play = shadowOf(detail).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, play.component?.className)
        assertEquals(103, play.getIntExtra("chid", -1))
        // The source_url extra is the server's /live/play address for chid 103, the same form the
        // live test expects the player to load.
        assertEquals(server.url() + "/live/play/103.wav", play.getStringExtra("source_url"))
    }

    @Test
    fun gameHiddenByTheDaysOverrideHasNoChannels() {
        // The catalog is loaded, so the empty channel list comes from the day's override rather
        // than from having no catalog.
        runBlocking { LiveChannelResolver().resolveCatalog(ctx) }!!
        val screen = sports()
        waitFor("today's games") { screen.rows().takeIf { it.isNotEmpty() } }
        screen.findViewById<View>(R.id.valueText).performClick()
        waitFor("yesterday's games") { screen.rows().takeIf { r -> r.map { gameOf(it) } == listOf(9003L) } }
        val detail = screen.openDetail(0)
        val none = detail.findViewById<View>(R.id.detailNoChannels)
        // The no-channels view turns visible, and no channel views are added.
        waitFor("the empty channel list") { none.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(0, detail.findViewById<LinearLayout>(R.id.detailChannels).childCount)
    }
}
