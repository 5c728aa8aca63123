package com.torverex.vod

import testsupport.waitFor
import testsupport.startStandIn
import testsupport.stopStandIn
import testsupport.syncVodAfresh

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.GatewayAuthClient
import app.device.ServerUrlInterceptor
import app.device.SessionPrefs
import app.res.R
import app.ui.vod.FranchiseAdapter
import app.ui.vod.KidsSection
import app.ui.vod.SectionAdapter
import com.sun.net.httpserver.HttpServer
import com.torverex.tmdb.TmdbRepository
import com.torverex.ui.player.PlayerActivity
import com.torverex.ui.vod.InfantilActivity
import com.torverex.ui.vod.KidsAllActivity
import com.torverex.ui.vod.KidsFranchiseActivity
import com.torverex.ui.vod.MoviesActivity
import com.torverex.ui.vod.SeriesActivity
import com.torverex.ui.vod.VodDetailActivity
import java.io.File
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/** The VOD screens after a catalog sync from the stand-in: movies, series and their detail, playback and resume, kids. */
@RunWith(RobolectricTestRunner::class)
class VodScreensTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Set in start(), so each test gets a fresh server.
     */
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = startStandIn()
        // These are the same credentials that syncVodAfresh logs in with.
        SessionPrefs.saveCredentials(ctx, "ana", "lua123")
        // Closes the process-wide VOD database, clears any in-flight sync, then syncs from this
        // test's server, so no catalog carries over between tests.
        syncVodAfresh(ctx)
    }

    @After
    fun stop() {
        // Also clears the server setting and the session, so the next test begins with neither.
        stopStandIn(server)
    }

    /**
     * The RecyclerView type argument is inferred from the declared return type.
     */
    private fun Activity.list(id: Int): RecyclerView = findViewById(id)

    /** The list's rows once it holds [count] items. */
    private fun RecyclerView.rows(count: Int): List<View> {
        // Passes only when the adapter holds exactly [count] items; a list that settles at any
        // other size fails the wait.
        waitFor("$count rows") { adapter?.takeIf { it.itemCount == count } }
        // Each position is scrolled to first, because only rows that are laid out have a view
        // holder to return.
        return (0 until count).map { position ->
            scrollToPosition(position)
            waitFor("row $position", 16) { findViewHolderForAdapterPosition(position) }.itemView
        }
    }

    private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** The activity [caller] started last, which must be a [type]. */
    private fun started(caller: Activity, type: Class<out Activity>): Intent {
        // nextStartedActivity removes the intent it returns, so each call reads the next start and
        // a second call never sees the same intent.
        val intent = waitFor("${type.simpleName} started") { shadowOf(caller).nextStartedActivity }
        // Compares class names, so starting a different activity fails here rather than later.
        assertEquals(type.name, intent.component?.className)
        return intent
    }

    @Test
    fun moviesListSubgenresShowTheEmptyFavouritesAndOpenAdultsOnlyWithThePin() {
        val movies = Robolectric.buildActivity(MoviesActivity::class.java).setup().get()
        // The sidebar must hold exactly these six subgenres, in this order.
        val sidebar = movies.list(R.id.recyclerSubgenres).rows(6)
        assertEquals(listOf("Todos", "LANÇAMENTOS", "Ação", "NETFLIX", "Legendados", "ADULTOS +18"), sidebar.map { it.text(R.id.textName) })
        val posters = movies.list(R.id.recyclerPosters)
        assertEquals(listOf("O Farol do Norte (2021)"), posters.rows(1).map { it.text(R.id.textName) })

        // "Todos" lists this category's favourites: none yet, so the empty state shows.
        assertTrue(sidebar[0].requestFocus())
        // Advances the main looper's clock so that work posted with a delay after the focus change
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        val empty = movies.findViewById<TextView>(R.id.emptyText)
        waitFor("the empty state") { empty.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(movies.getString(R.string.vod_favorites_empty), empty.text.toString())
        assertEquals(0, posters.adapter!!.itemCount)

        // The adult subgenre asks for the PIN: a wrong one is refused, the saved one opens it.
        sidebar[5].performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val pin = dialog.findViewById<EditText>(R.id.adultPinInput)
        // The dialog checks the text as it is entered; no confirm button is clicked, so a wrong
        // PIN leaves it open with its message shown.
        pin.setText("1234")
        assertTrue(dialog.isShowing)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.adultPinMessage).visibility)
        assertEquals(0, posters.adapter!!.itemCount)
        pin.setText("0000")
        assertFalse(dialog.isShowing)
        // After the PIN, the poster list switches to the adult title.
        assertEquals(listOf("Sessão da Meia-Noite"), posters.rows(1).map { it.text(R.id.textName) })
        assertEquals(View.GONE, empty.visibility)
    }

    @Test
    fun seriesDetailMarksAFavouriteAndListsSeasonsAndEpisodes() {
        // The controller is kept so the test can pause and resume the series screen around the
        // detail screen.
        val seriesScreen = Robolectric.buildActivity(SeriesActivity::class.java).setup()
        val series = seriesScreen.get()
        assertEquals("Séries", series.findViewById<TextView>(R.id.header).text.toString())
        val sidebar = series.list(R.id.recyclerSubgenres).rows(3)
        // Sorted, because this test does not fix the sidebar's order.
        assertEquals(listOf("NOVELAS Turca", "Suspense", "Todos"), sidebar.map { it.text(R.id.textName) }.sorted())
        assertTrue(sidebar.first { it.text(R.id.textName) == "Suspense" }.requestFocus())
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        val posters = series.list(R.id.recyclerPosters)
        // The first row is read again on each poll until it shows this series, since the list may
        // still be showing an earlier subgenre.
        val poster = waitFor("the series' poster") { posters.rows(1)[0].takeIf { it.text(R.id.textName) == "Cidade de Vidro" } }
        poster.findViewById<View>(R.id.cardPoster).performClick()
        // Paused, as the system does to a screen when another activity starts over it.
        seriesScreen.pause()
        val detailScreen = Robolectric.buildActivity(VodDetailActivity::class.java, started(series, VodDetailActivity::class.java)).setup()
        val detail = detailScreen.get()
        assertEquals(2004, detail.intent.getIntExtra("chid", -1))

        // Favourite: the button turns to "remove" (and the series screen counts it, below).
        val favourite = detail.findViewById<TextView>(R.id.firstButton)
        // The detail fills its buttons after loading, so an empty label means the data is not
        // ready yet.
        waitFor("the detail") { favourite.takeIf { it.text.isNotEmpty() } }
        assertEquals(detail.getString(R.string.vod_add_favorites), favourite.text.toString())
        favourite.performClick()
        assertEquals(detail.getString(R.string.vod_remove_favorites), favourite.text.toString())
        // Watching a series picks a season and an episode in a dialog.
        val watch = detail.findViewById<TextView>(R.id.thirdButton)
        assertEquals(detail.getString(R.string.vod_series_watch), watch.text.toString())
        watch.performClick()
        val dialog = waitFor("the season picker") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // This series has two seasons; the episode list starts with the first season's three
        // episodes.
        val seasons = dialog.findViewById<RecyclerView>(R.id.secondList).rows(2)
        val episodes = dialog.findViewById<RecyclerView>(R.id.firstList)
        assertEquals(3, episodes.rows(3).size)
        // Choosing the second season reloads the episodes to its two; the first of them is played.
        seasons[1].performClick()
        episodes.rows(2)[0].performClick()
        val play = started(detail, PlayerActivity::class.java)
        assertEquals(2004, play.getIntExtra("chid", -1))
        assertEquals(2004201, play.getIntExtra("vod_source_id", -1))
        // No resume point has been saved for this series, so playback starts at 0.
        assertEquals(0L, play.getLongExtra("resume_ms", -1))
        assertEquals(server.url() + "/vod/play/2004201.wav", play.getStringExtra("source_url"))

        // Back on the series screen (its sidebar folded away, as the poster was picked) "Todos" counts it.
        seriesScreen.resume()
        @Suppress("UNCHECKED_CAST")
        val rows = series.list(R.id.recyclerSubgenres).adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val todos = rows.createViewHolder(series.list(R.id.recyclerSubgenres), 0)
        // The holder is rebound on each poll, so the row shows the adapter's current count rather
        // than what was bound before.
        waitFor("the favourite counted") { todos.itemView.takeIf { rows.bindViewHolder(todos, 0); it.text(R.id.textCount) == "1" } }
    }

    @Test
    fun titlePausedInThePlayerResumesThereFromTheDetail() {
        // Opens the detail directly by chid, with no list screen in between.
        val detailScreen = Robolectric.buildActivity(VodDetailActivity::class.java, Intent(ctx, VodDetailActivity::class.java).putExtra("chid", 2001)).setup()
        val detail = detailScreen.get()
        val startOver = detail.findViewById<TextView>(R.id.thirdButton)
        waitFor("the detail") { startOver.takeIf { it.text.isNotEmpty() } }
        assertEquals(detail.getString(R.string.vod_start_over), startOver.text.toString())
        val resume = detail.findViewById<TextView>(R.id.secondButton)
        // Without a saved position, only "start over" is offered.
        assertEquals(View.GONE, resume.visibility)
        startOver.performClick()
        val play = started(detail, PlayerActivity::class.java)
        assertEquals(2001101, play.getIntExtra("vod_source_id", -1))
        assertEquals(0L, play.getLongExtra("resume_ms", -1))
        assertEquals(server.url() + "/vod/play/2001101.wav", play.getStringExtra("source_url"))

        // The stand-in serves no VOD streams, so the title plays from a local file of 60 s; under
        // Robolectric it runs to its end at once, then the controls pause it and rewind 10 s.
        play.putExtra("source_url", Uri.fromFile(silence(60)).toString())
        detailScreen.pause()
        val playerScreen = Robolectric.buildActivity(PlayerActivity::class.java, play).setup()
        val player = playerScreen.get()
        // This is the player that the screen attached to its PlayerView.
        val media = player.findViewById<PlayerView>(R.id.playerView).player!!
        // Leaving the screen (Home) pauses the title; coming back plays it on.
        playerScreen.pause()
        assertFalse(media.playWhenReady)
        playerScreen.resume()
        assertTrue(media.playWhenReady)
        waitFor("the end of the title", 100) { media.takeIf { it.playbackState == Player.STATE_ENDED } }
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        player.findViewById<View>(R.id.rotateButton).performClick()
        player.findViewById<View>(R.id.moreButton).performClick()
        // Worked numbers: the title ends at 60 000 ms, and rewinding 10 s from there gives 50 000
        // ms, paused and ready.
        waitFor("the paused position", 100) { media.takeIf { it.playbackState == Player.STATE_READY && !it.playWhenReady && it.currentPosition == 50_000L } }
        // Taking the player through pause, stop and destroy is what is expected to store the
        // position; the wait below polls the repository until one appears.
        playerScreen.pause().stop().destroy()
        waitFor("the saved position") { runBlocking { VodRepository(ctx).getResumePoint(2001) } }

        detailScreen.resume()
        // Back on the detail, the saved point makes the resume button appear.
        waitFor("the resume button") { resume.takeIf { it.visibility == View.VISIBLE } }
        resume.performClick()
        val again = started(detail, PlayerActivity::class.java)
        assertEquals(2001101, again.getIntExtra("vod_source_id", -1))
        // The resume button hands the saved 50 000 ms to the player.
        assertEquals(50_000L, again.getLongExtra("resume_ms", -1))
    }

    /** A WAV file of [seconds] of silence (16-bit mono, 8 kHz). */
    private fun silence(seconds: Int): File {
        // There are 8000 samples a second of 2 bytes each, so 60 s gives 960 000 data bytes.
        val size = 8000 * 2 * seconds
        // 44 bytes of header come before the data. ByteBuffer.allocate zero-fills, so the samples
        // are silence. RIFF fields are little-endian.
        val b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size counts everything after its own 8 bytes: 44 − 8 = 36, plus the data.
        b.put("RIFF".toByteArray()).putInt(36 + size).put("WAVE".toByteArray())
        // The fmt chunk: 16 bytes long, PCM (1), one channel, 8000 Hz, 16 000 bytes/s (8000 × 2),
        // block align 2, 16 bits per sample.
        b.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        b.put("data".toByteArray()).putInt(size)
        // Each call overwrites the same cache file.
        return File(ctx.cacheDir, "title.wav").apply { writeBytes(b.array()) }
    }

    @Test
    fun kidsScreensShowFranchisesSectionsAndAFranchisesTitles() {
        val kids = Robolectric.buildActivity(InfantilActivity::class.java).setup().get()
        val avatars = kids.list(R.id.recyclerAvatars).rows(2)
        // The mixed list holds three rows.
        assertEquals(3, kids.list(R.id.recyclerMixed).rows(3).size)

        // The second avatar opens the screen listing all kids content: four sections and one
        // poster.
        avatars[1].performClick()
        val all = Robolectric.buildActivity(KidsAllActivity::class.java, started(kids, KidsAllActivity::class.java)).setup().get()
        assertEquals(4, all.list(R.id.recyclerSections).rows(4).size)
        assertEquals(1, all.list(R.id.recyclerKidsPosters).rows(1).size)

        // The first avatar opens the "Aventura" franchise with its two titles.
        avatars[0].performClick()
        val intent = started(kids, KidsFranchiseActivity::class.java)
        assertEquals("Aventura", intent.getStringExtra(KidsFranchiseActivity.EXTRA_FRANCHISE))
        val franchise = Robolectric.buildActivity(KidsFranchiseActivity::class.java, intent).setup().get()
        assertEquals(setOf("A Jornada de Pip", "Turma da Lagoa"), franchise.list(R.id.recyclerView).rows(2).map { it.text(R.id.textName) }.toSet())
        assertEquals("Aventura", franchise.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals("2 títulos", franchise.findViewById<TextView>(R.id.countText).text.toString())

        // A card that asked for a franchise's avatar keeps the more icon once it is bound to "Mais".
        val cards = FranchiseAdapter { }.apply { submitList(listOf(KidsFranchise("SONIC", 1, null), KidsFranchise("__MAIS__", 0, null))) }
        val card = cards.createViewHolder(kids.list(R.id.recyclerAvatars), 0)
        kids.findViewById<ViewGroup>(android.R.id.content).addView(card.itemView) // image requests wait for a window
        // The same holder is bound to position 0 and then to position 1, as recycling would do.
        cards.bindViewHolder(card, 0)
        cards.bindViewHolder(card, 1)
        // The drawable is captured just after binding to "Mais", so any later image load for SONIC
        // would replace it.
        val icon = card.itemView.findViewById<ImageView>(R.id.imageAvatar).drawable
        // Runs 40 rounds of 50 ms on the looper clock plus 50 ms of real time (about 2 s each), so
        // a pending image request can complete.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS); Thread.sleep(50) }
        assertSame(icon, card.itemView.findViewById<ImageView>(R.id.imageAvatar).drawable)

        // A selected section row that waits in the view cache while the selection moves comes back unselected.
        val sections = SectionAdapter({}, {}).apply { submitSections((0..9).map { KidsSection("k$it", "Seção $it", it) }) }
        val list = RecyclerView(kids).apply { layoutManager = LinearLayoutManager(kids); adapter = sections }
        // The row height is taken as 48 dp in pixels; the list is sized to show two rows.
        val row = (48 * kids.resources.displayMetrics.density).toInt()
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2 * row, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 2 * row)
        sections.setSelectedKey("k0")
        // Scrolling 1.5 rows (72 px at a density of 1) pushes row 0 off screen while the selection
        // is still k0.
        list.scrollBy(0, row * 3 / 2)
        // Selection moves to k2 while row 0's view sits off screen.
        sections.setSelectedKey("k2")
        list.scrollBy(0, -row * 3 / 2)
        // Scrolling back brings row 0's view back; it must no longer be selected.
        assertFalse(list.findViewHolderForAdapterPosition(0)!!.itemView.isSelected)
    }

    @Test
    fun syncAndMovieDatabaseLookupsRunAgainOnceTheServerIsBack() {
        // Logs in only to obtain the VOD address and token for the direct sync calls below.
        val service = runBlocking { GatewayAuthClient().login("ana", "lua123") }.getOrThrow().service!!
        val tmdb = TmdbRepository()
        // Server down: the setup's finished sync is not handed back, and the lookups fail.
        System.setProperty(ServerUrlInterceptor.PROPERTY, "http://127.0.0.1:1")
        // The sync that setup already finished is not returned: a new run is made, and it fails.
        assertTrue(runBlocking { VodSyncManager.await(ctx, service.vodUrl!!, service.token!!) }.isFailure)
        assertNull(runBlocking { tmdb.detailsFor(501, null, false) })
        assertNull(runBlocking { tmdb.artFor("O Farol do Norte") })
        // Back up: each of them asks again.
        System.setProperty(ServerUrlInterceptor.PROPERTY, server.url())
        // With the server restored, the same call succeeds, so the failure was not remembered.
        assertTrue(runBlocking { VodSyncManager.await(ctx, service.vodUrl!!, service.token!!) }.isSuccess)
        assertEquals(501, runBlocking { tmdb.detailsFor(501, null, false) }?.id)
        assertTrue(runBlocking { tmdb.artFor("O Farol do Norte") }?.backdropUrl != null)
    }

    @Test
    fun feedLineWithNullCategorySubgenreOrSourceIsStillStored() {
        // The line has a null category, a null subgenre and a null first source.
        val line = """{"chid":2101,"name":{"init":"Sem Gênero"},"category":null,"subgenre":null,"sources":[null,{"_id":2101101,"address":"a"}]}"""
        // Port 0 lets the system choose a free port.
        val feed = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A length of 0 in sendResponseHeaders sends the body chunked; closing the stream ends the
        // response.
        feed.createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.use { out -> out.write(line.toByteArray()) } }
        feed.start()
        // The sync below is given a URL without this port; it reaches the feed through this
        // setting.
        System.setProperty(ServerUrlInterceptor.PROPERTY, "http://127.0.0.1:${feed.address.port}")
        try {
            assertTrue(runBlocking { VodSyncService(ctx).sync("http://127.0.0.1/feed", "other") }.isSuccess)
        } finally {
            // Stopped in finally, so a failed sync still frees the port.
            feed.stop(0)
        }
        val dao = VodDatabase.getInstance(ctx).vodDao()
        // A null category is stored as "OUTROS".
        assertEquals("OUTROS", runBlocking { dao.getItem(2101) }?.category)
        // The null source is dropped, and only the source with an id is kept.
        assertEquals(listOf(2101101), runBlocking { dao.getSources(2101) }.map { it.id })
    }
}
