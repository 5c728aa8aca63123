/*
 * Drives PlayerActivity and the home players under Robolectric against the HTTP server from
 * startStandIn. Each test starts that server, clears CatalogHolder.catalog and saves accepted
 * credentials; teardown destroys every player opened and stops the server. The main test resolves
 * the catalog and opens a channel through launchLive, then zaps, sets a reminder and marks a
 * favourite in that order, each step starting from the channel and overlay the previous one left.
 * Other tests cover the missing-source error, the overlay's group focus, preview and trailer
 * lifetimes, deferred card updates, catalog retry, EBML header reading and MaxHeightScrollView
 * measuring.
 */
package com.torverex.live

import testsupport.waitFor
import testsupport.startStandIn
import testsupport.stopStandIn

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.view.TextureView
import androidx.media3.common.C
import androidx.media3.extractor.DefaultExtractorInput
import androidx.media3.extractor.ExtractorInput
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import app.device.GatewayAuthClient
import app.device.SessionPrefs
import app.player.PlayerController
import app.player.SportsCardAdapter
import app.player.SportsHeroCard
import app.player.TrailerPlayer
import app.player.VodCardAdapter
import app.player.VodHeroCard
import app.res.R
import app.tv.engine.TvEngine
import com.torverex.channels.CatalogHolder
import com.torverex.channels.CatalogWarmer
import com.torverex.channels.FavoritesPreferences
import com.torverex.channels.LastChannelPreferences
import com.torverex.channels.LiveChannelResolver
import com.torverex.channels.ReminderReceiver
import com.torverex.ui.player.MaxHeightScrollView
import com.torverex.ui.player.PlayerActivity
import com.tvbus.engine.TVCore
import java.io.ByteArrayInputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.android.controller.ActivityController
import stubs.server.StandInServer

/** Live TV through the player screen: catalog from the stand-in, engine address, zapping, favourite, reminder. */
@RunWith(RobolectricTestRunner::class)
class LiveTvTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer
    /**
     * Every PlayerActivity built by open() is kept here so stop() can pause, stop and destroy it.
     */
    private val players = mutableListOf<ActivityController<PlayerActivity>>()

    @Before
    fun start() {
        server = startStandIn()
        // Cleared so a catalog cached by an earlier test cannot answer for this one; the main test
        // asserts that resolving fills it again.
        CatalogHolder.catalog = null
        // The server accepts these credentials; the retry test shows that a wrong password makes
        // the catalog load fail.
        SessionPrefs.saveCredentials(ctx, "ana", "lua123")
    }

    @After
    fun stop() {
        // A player left running would go on starting streams in the next test.
        players.forEach { it.pause().stop().destroy() }
        stopStandIn(server)
        CatalogHolder.catalog = null
    }

    /** Opens the player as the app's screens do, through the companion's launchLive. */
    private fun open(name: String, address: String?, chid: Int): PlayerActivity {
        // A plain activity acts as the caller, so the intent launchLive builds can be read back
        // from its shadow instead of being started.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        PlayerActivity.launchLive(caller, name, address, chid)
        val intent = shadowOf(caller).nextStartedActivity
        // setup() takes the activity through create, start and resume with the launch intent, as
        // the system would.
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().also { players += it }.get()
    }

    private fun PlayerActivity.press(code: Int) {
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        // Idling the main looper runs whatever the key handlers posted before the test inspects
        // the views.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Null until a player is attached and has a media item; otherwise it is the URI that item
     * loads.
     */
    private fun PlayerActivity.playing(): String? =
        findViewById<PlayerView>(R.id.playerView).player?.currentMediaItem?.localConfiguration?.uri?.toString()

    @Test
    fun channelPlaysTheEngineAddressThenZapsRemindsAndMarksAFavourite() {
        // resolveCatalog stores what it loads in CatalogHolder, and the next assertion relies on
        // that.
        val catalog = runBlocking { LiveChannelResolver().resolveCatalog(ctx) }
        assertSame("catalog from the stand-in", catalog, CatalogHolder.catalog)
        val aurora = catalog!!.findChannel(101)!!
        // The first source with a non-blank address is what the app's screens hand to launchLive;
        // the result may be null.
        val address = aurora.sources?.firstOrNull { !it.address.isNullOrBlank() }?.address
        val player = open(aurora.displayName, address, aurora.chid)
        // The expected URI lies under the test server's /live/play path for chid 101. The lambda
        // yields null until a media item is set.
        assertEquals(server.url() + "/live/play/101.wav", waitFor("the first stream") { player.playing() })

        // Zapping: the overlay's second channel plays and becomes the last channel.
        player.press(KeyEvent.KEYCODE_DPAD_CENTER)
        val channels = player.findViewById<RecyclerView>(R.id.recyclerOverlayChannels)
        // Child 1 is the second row of the overlay list; waitFor keeps asking until that row is
        // laid out.
        waitFor("the overlay's channels") { channels.getChildAt(1) }.performClick()
        assertEquals("zap", server.url() + "/live/play/103.wav",
            waitFor("the next stream") { player.playing()?.takeIf { it.endsWith("103.wav") } })
        // Zapping writes the new chid to LastChannelPreferences straight away.
        assertEquals("last channel", 103, LastChannelPreferences.INSTANCE.get(ctx))

        // Reminder: a programme still to come in the guide, notified when its alarm fires.
        player.press(KeyEvent.KEYCODE_BACK)
        // BACK closes the overlay and CENTER opens it again for the channel now playing, 103,
        // whose guide is listed.
        player.press(KeyEvent.KEYCODE_DPAD_CENTER)
        val epg = player.findViewById<RecyclerView>(R.id.recyclerOverlayEpg)
        val row = waitFor("the guide's rows") { epg.getChildAt(1) }
        // Child 1 of the row is the text view holding time and name. It is read before the click
        // so the notification can be checked against it.
        val programme = (row as ViewGroup).getChildAt(1).let { (it as TextView).text.toString() }
        row.performClick()
        // Clicking the row schedules exactly one alarm; Robolectric records the alarm without
        // firing it.
        val alarms = shadowOf(ctx.getSystemService(AlarmManager::class.java)).scheduledAlarms
        assertEquals("reminder alarm", 1, alarms.size)
        // The receiver is called directly with the intent saved in the alarm's PendingIntent,
        // which is what firing the alarm would deliver.
        ReminderReceiver().onReceive(ctx, shadowOf(alarms[0].operation).savedIntent)
        val shown = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals("reminder notification", 1, shown.size)
        // The row reads "HH:mm  Name"; the notification names the programme and its channel.
        val name = programme.substringAfter("  ")
        // substringAfter returns the whole text when the double space is missing, so name !=
        // programme proves the separator was there, and isNotBlank proves the name is not empty.
        assertTrue(programme, name.isNotBlank() && name != programme)
        assertEquals("Lembrete: $name", shown[0].extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // Esporte Mais is the display name of chid 103, the channel playing after the zap.
        assertEquals("Começa agora em Esporte Mais", shown[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // Favourite: DOWN opens the OSD on the favourite toggle, ENTER marks the channel.
        player.press(KeyEvent.KEYCODE_BACK)
        // Each press idles the looper, so the OSD is open and focused before ENTER is sent.
        player.press(KeyEvent.KEYCODE_DPAD_DOWN)
        player.press(KeyEvent.KEYCODE_ENTER)
        // The favourite is the channel now playing, 103, not the one the player was opened with.
        assertEquals("favourite", setOf(103), FavoritesPreferences.getAll(ctx))
    }

    @Test
    fun channelWithoutSourceShowsTheError() {
        // A null address with a chid the catalog lacks leaves the player nothing to play.
        val player = open("Canal Vazio", null, 999)
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.errorPanel).visibility)
        // The expected message comes from the player_no_source resource, so the check follows the
        // resource rather than a fixed text.
        assertEquals(ctx.getString(R.string.player_no_source), player.findViewById<TextView>(R.id.errorText).text.toString())
    }

    @Test
    fun overlayKeepsItsGroupWhenFocusComesBackBeforeTheListChanges() {
        val catalog = runBlocking { LiveChannelResolver().resolveCatalog(ctx) }!!
        val aurora = catalog.findChannel(101)!!
        val player = open(aurora.displayName, aurora.sources?.firstOrNull { !it.address.isNullOrBlank() }?.address, 101)
        player.press(KeyEvent.KEYCODE_DPAD_CENTER)
        val channels = player.findViewById<RecyclerView>(R.id.recyclerOverlayChannels)
        // The all-channels count is read once the adapter has items; the list must still show this
        // count at the end.
        val all = waitFor("the overlay's channels") { channels.adapter?.itemCount?.takeIf { it > 0 } }
        // Another group, then back to the current one (all channels) within 400 ms, then RIGHT.
        val groups = player.findViewById<RecyclerView>(R.id.recyclerOverlayCategories)
        // Focus moves to another group first. No looper idle follows, so nothing posted by this
        // focus change has run yet.
        assertTrue(waitFor("the groups") { groups.getChildAt(0) }.requestFocus())
        val allButton = player.findViewById<View>(R.id.overlayCategoryAll)
        assertTrue(allButton.requestFocus())
        // The shadow's current focus is set by hand so that RIGHT is handled from the all-channels
        // button.
        shadowOf(player).setCurrentFocus(allButton)
        player.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        // The list still holds the all-channels count after RIGHT moves focus into it.
        assertEquals(all, channels.adapter!!.itemCount)
    }

    @Test
    fun homePreviewsShowAgainOnAQuickReturnAndStopTheirStreamOnPauseAndDestroy() {
        // A started engine answers a second user at once (the engine's user is the login's token).
        val service = runBlocking { GatewayAuthClient().login("ana", "lua123") }.getOrThrow().service!!
        // Both calls must report success; the second uses another user while the engine started by
        // the first is running.
        assertTrue(runBlocking { TvEngine.startSession(ctx, service, "first", "x") })
        assertTrue(runBlocking { TvEngine.startSession(ctx, service, "second", "x") })

        // The private streaming field of the TVCore singleton is read by reflection to tell
        // whether the engine is serving a stream.
        val streaming = TVCore::class.java.getDeclaredField("streaming").apply { isAccessible = true }
        val address = runBlocking { LiveChannelResolver().resolveCatalog(ctx) }!!.findChannel(101)!!.sources!!.first().address
        // The lambda hands the preview the resolved address of chid 101.
        val preview = PlayerController(ctx) { address }
        val view = TextureView(ctx)
        preview.play(101, view)
        // The preview has started its stream once the engine's flag turns true; here waitFor is
        // given 500 as its limit.
        waitFor("the preview's stream", 500) { view.takeIf { streaming.getBoolean(TVCore.getInstance()) } }
        // scheduleRelease followed at once by play, with no looper idling between them, is the
        // quick return, and the view must stay visible.
        preview.scheduleRelease()
        preview.play(101, view)
        assertEquals(View.VISIBLE, view.visibility)
        preview.pause()
        // pause stops the engine stream without waiting for the looper.
        assertFalse(streaming.getBoolean(TVCore.getInstance()))
        preview.play(101, view)
        waitFor("the preview's stream again", 500) { view.takeIf { streaming.getBoolean(TVCore.getInstance()) } }
        // destroy both stops the stream and clears TvEngine.externalListener.
        preview.destroy()
        assertFalse(streaming.getBoolean(TVCore.getInstance()))
        assertNull(TvEngine.externalListener)

        // The VOD row's trailer likewise.
        val trailer = TrailerPlayer(ctx)
        val trailerView = TextureView(ctx)
        trailer.prepare(7, trailerView)
        // Main-looper time moves on by 600 ms. Then, as with the preview, prepare right after
        // scheduleHide must keep the view visible.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS)
        trailer.scheduleHide()
        trailer.prepare(7, trailerView)
        assertEquals(View.VISIBLE, trailerView.visibility)
        trailer.release()
    }

    @Test
    fun homeRowsKeepTheirCardsUntilTheDeferredNotice() {
        // isComputingLayout is overridden so the test decides when the row counts as busy laying
        // out.
        val row = object : RecyclerView(ctx) { var busy = false; override fun isComputingLayout() = busy }
        // The row is attached to a window through a real activity.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(row)
        val vod = VodCardAdapter { }
        val sports = SportsCardAdapter { }
        val card = SportsHeroCard(null, null, null, null, "Liga", "x", "AO VIVO", true, "", null, null, null, null, null, false, 103)
        // Each pair couples an adapter with the call that replaces its cards: replaceCards for the
        // VOD adapter and setCards for the sports adapter.
        for ((adapter, replace) in listOf(vod to { n: Int -> vod.replaceCards(List(n) { VodHeroCard(it, "A", "", null, null, null) }) },
                sports to { n: Int -> sports.setCards(List(n) { card }) })) {
            row.adapter = adapter
            row.busy = true
            replace(1)
            // A replacement made while the row is busy is not applied at once.
            assertEquals(0, adapter.itemCount)
            row.busy = false
            shadowOf(Looper.getMainLooper()).idle()
            // Once the row is free and the looper idles, the deferred one-card list is applied.
            assertEquals(1, adapter.itemCount)
            // A newer list given once the row is idle is not overtaken by an older deferred one.
            row.busy = true
            replace(3)
            row.busy = false
            replace(2)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(2, adapter.itemCount)
        }
    }

    @Test
    fun catalogLoadThatFailedIsTriedAgain() {
        // inFlight is set to null by reflection, so this test does not await a load left over from
        // an earlier one.
        CatalogWarmer::class.java.getDeclaredField("inFlight").apply { isAccessible = true }.set(null, null)
        SessionPrefs.saveCredentials(ctx, "ana", "errada")
        // With a wrong password the load fails and await yields null.
        assertNull(runBlocking { CatalogWarmer.await(ctx) })
        SessionPrefs.saveCredentials(ctx, "ana", "lua123")
        // After correct credentials are saved, a second await loads again and returns a catalog,
        // so the failure was not kept.
        assertNotNull(runBlocking { CatalogWarmer.await(ctx) })
    }

    @Test
    fun ebmlHeaderIsFoundAtTheStartAndAfterOtherBytes() {
        // EBMLVersion 1 and DocType "webm", then a Segment.
        val header = intArrayOf(0x1A, 0x45, 0xDF, 0xA3, 0x8B, 0x42, 0x86, 0x81, 1, 0x42, 0x82, 0x84, 'w'.code, 'e'.code,
            'b'.code, 'm'.code, 0x18, 0x53, 0x80, 0x67).map { it.toByte() }.toByteArray()
        // The header is tried at offset 0 and again after one leading byte.
        for (bytes in listOf(header, byteArrayOf(1) + header)) {
            // A new reader is made for each input; its class and readEbmlHeader are reached by
            // reflection with access checks turned off.
            val reader = Class.forName("ebml.EbmlHeaderReader").getDeclaredConstructor().apply { isAccessible = true }.newInstance()
            val read = reader.javaClass.getDeclaredMethod("readEbmlHeader", ExtractorInput::class.java).apply { isAccessible = true }
            val data = ByteArrayInputStream(bytes)
            // The read lambda maps the stream's -1 to C.RESULT_END_OF_INPUT, the value
            // DefaultExtractorInput expects at the end. Position starts at 0, and the length is
            // the array size.
            val input = DefaultExtractorInput({ b, o, l -> data.read(b, o, l).let { if (it < 0) C.RESULT_END_OF_INPUT else it } }, 0, bytes.size.toLong())
            // readEbmlHeader must report true in both cases.
            assertTrue(read.invoke(reader, input) as Boolean)
        }
    }

    @Test
    fun maxHeightScrollViewKeepsASmallerParentLimit() {
        // maxHeight is 300 px and the child asks for 1000, so the child alone would exceed either
        // limit.
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.maxHeight, "300px").build()
        val view = MaxHeightScrollView(ctx, attrs).apply { addView(View(ctx).apply { minimumHeight = 1000 }) }
        // Offered at most 100, the view takes 100 because the parent's limit is smaller. Offered
        // 500, it stops at its own 300.
        for ((offered, measured) in listOf(100 to 100, 500 to 300)) {
            view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(offered, View.MeasureSpec.AT_MOST))
            assertEquals(measured, view.measuredHeight)
        }
    }
}
