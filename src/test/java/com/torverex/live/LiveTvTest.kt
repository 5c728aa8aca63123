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
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import app.device.SessionPrefs
import app.res.R
import com.torverex.channels.CatalogHolder
import com.torverex.channels.FavoritesPreferences
import com.torverex.channels.LastChannelPreferences
import com.torverex.channels.LiveChannelResolver
import com.torverex.channels.ReminderReceiver
import com.torverex.ui.player.PlayerActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** Live TV through the player screen: catalog from the stand-in, engine address, zapping, favourite, reminder. */
@RunWith(RobolectricTestRunner::class)
class LiveTvTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = startStandIn()
        CatalogHolder.catalog = null
        SessionPrefs.saveCredentials(ctx, "ana", "lua123")
    }

    @After
    fun stop() {
        stopStandIn(server)
        CatalogHolder.catalog = null
    }

    /** Opens the player as the app's screens do, through the companion's launchLive. */
    private fun open(name: String, address: String?, chid: Int): PlayerActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        PlayerActivity.launchLive(caller, name, address, chid)
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
    }

    private fun PlayerActivity.press(code: Int) {
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun PlayerActivity.playing(): String? =
        findViewById<PlayerView>(R.id.playerView).player?.currentMediaItem?.localConfiguration?.uri?.toString()

    @Test
    fun channelPlaysTheEngineAddressThenZapsRemindsAndMarksAFavourite() {
        val catalog = runBlocking { LiveChannelResolver().resolveCatalog(ctx) }
        assertSame("catalog from the stand-in", catalog, CatalogHolder.catalog)
        val aurora = catalog!!.findChannel(101)!!
        val address = aurora.sources?.firstOrNull { !it.address.isNullOrBlank() }?.address
        val player = open(aurora.displayName, address, aurora.chid)
        assertEquals(server.url() + "/live/play/101.wav", waitFor("the first stream") { player.playing() })

        // Zapping: the overlay's second channel plays and becomes the last channel.
        player.press(KeyEvent.KEYCODE_DPAD_CENTER)
        val channels = player.findViewById<RecyclerView>(R.id.recyclerOverlayChannels)
        waitFor("the overlay's channels") { channels.getChildAt(1) }.performClick()
        assertEquals("zap", server.url() + "/live/play/103.wav",
            waitFor("the next stream") { player.playing()?.takeIf { it.endsWith("103.wav") } })
        assertEquals("last channel", 103, LastChannelPreferences.INSTANCE.get(ctx))

        // Reminder: a programme still to come in the guide, notified when its alarm fires.
        player.press(KeyEvent.KEYCODE_BACK)
        player.press(KeyEvent.KEYCODE_DPAD_CENTER)
        val epg = player.findViewById<RecyclerView>(R.id.recyclerOverlayEpg)
        val row = waitFor("the guide's rows") { epg.getChildAt(1) }
        val programme = (row as ViewGroup).getChildAt(1).let { (it as TextView).text.toString() }
        row.performClick()
        val alarms = shadowOf(ctx.getSystemService(AlarmManager::class.java)).scheduledAlarms
        assertEquals("reminder alarm", 1, alarms.size)
        ReminderReceiver().onReceive(ctx, shadowOf(alarms[0].operation).savedIntent)
        val shown = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals("reminder notification", 1, shown.size)
        // The row reads "HH:mm  Name"; the notification names the programme and its channel.
        val name = programme.substringAfter("  ")
        assertTrue(programme, name.isNotBlank() && name != programme)
        assertEquals("Lembrete: $name", shown[0].extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Começa agora em Esporte Mais", shown[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // Favourite: DOWN opens the OSD on the favourite toggle, ENTER marks the channel.
        player.press(KeyEvent.KEYCODE_BACK)
        player.press(KeyEvent.KEYCODE_DPAD_DOWN)
        player.press(KeyEvent.KEYCODE_ENTER)
        assertEquals("favourite", setOf(103), FavoritesPreferences.getAll(ctx))
    }

    @Test
    fun channelWithoutSourceShowsTheError() {
        val player = open("Canal Vazio", null, 999)
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.errorPanel).visibility)
        assertEquals(ctx.getString(R.string.player_no_source), player.findViewById<TextView>(R.id.errorText).text.toString())
    }
}
