package com.torverex.ui.home

import testsupport.waitFor
import testsupport.startStandIn
import testsupport.stopStandIn
import testsupport.syncVodAfresh

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.SessionPrefs
import app.res.R
import com.torverex.channels.CatalogHolder
import com.torverex.channels.CatalogWarmer
import com.torverex.channels.HotPreferences
import com.torverex.ui.favorites.FavoritesActivity
import com.torverex.ui.hot.HotActivity
import com.torverex.ui.player.PlayerActivity
import com.torverex.ui.search.SearchActivity
import com.torverex.ui.settings.SettingsActivity
import com.torverex.ui.sports.SportsActivity
import com.torverex.ui.vod.InfantilActivity
import com.torverex.ui.vod.MoviesActivity
import com.torverex.ui.vod.SeriesActivity
import com.torverex.ui.vod.VodDetailActivity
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

/** Home after login against the stand-in: every section from the menu, a channel and a title from the rows. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = startStandIn()
        SessionPrefs.saveCredentials(ctx, "ana", "lua123")
        // Catalog, VOD database, sync run and hero caches are process-wide; each test gets its own app data.
        CatalogHolder.catalog = null
        CatalogWarmer::class.java.getDeclaredField("inFlight").apply { isAccessible = true }.set(null, null)
        HeroWarmer.tvAltaCache = null
        HeroWarmer.clearCaches()
        syncVodAfresh(ctx)
    }

    @After
    fun stop() {
        stopStandIn(server)
        CatalogHolder.catalog = null
    }

    private fun started(home: HomeActivity, type: Class<*>): Intent {
        val intent = waitFor("${type.simpleName} started") { shadowOf(home).nextStartedActivity }
        assertEquals(type.name, intent.component?.className)
        return intent
    }

    @Test
    fun menuOpensEverySectionAndRowsOpenAChannelAndATitle() {
        HotPreferences.setEnabled(ctx, true)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        val sections = listOf(
            R.id.menuMovies to MoviesActivity::class.java, R.id.menuSeries to SeriesActivity::class.java,
            R.id.menuKids to InfantilActivity::class.java, R.id.menuSports to SportsActivity::class.java,
            R.id.menuSearch to SearchActivity::class.java, R.id.menuFavorites to FavoritesActivity::class.java,
            R.id.menuHot to HotActivity::class.java, R.id.menuSettings to SettingsActivity::class.java,
        )
        for ((id, type) in sections) {
            assertEquals(View.VISIBLE, home.findViewById<View>(id).visibility)
            home.findViewById<View>(id).performClick()
            started(home, type)
        }
        // Live TV: with no last channel, the first catalog channel that has a source.
        home.findViewById<View>(R.id.menuLive).performClick()
        val live = started(home, PlayerActivity::class.java)
        assertEquals(101, live.getIntExtra("chid", -1))
        assertEquals(server.url() + "/live/play/101.wav", live.getStringExtra("source_url"))

        // A channel from the sports row (a match on the live guide now) plays its own stream.
        val sportsRow = home.findViewById<RecyclerView>(R.id.recyclerSports)
        waitFor("the sports row") { sportsRow.getChildAt(0) }.performClick()
        val channel = started(home, PlayerActivity::class.java)
        val channelId = channel.getIntExtra("chid", -1)
        assertEquals(server.url() + "/live/play/$channelId.wav", channel.getStringExtra("source_url"))

        // A title from the movies row opens its detail.
        val vodRow = home.findViewById<RecyclerView>(R.id.recyclerVod)
        val title = waitFor("the movies row") { vodRow.getChildAt(0) }
        val name = title.findViewById<TextView>(R.id.titleView).text.toString()
        title.performClick()
        val chid = started(home, VodDetailActivity::class.java).getIntExtra("chid", -1)
        // The stand-in's movies, as their names stand before the title is cleaned for the card.
        val movies = mapOf(2001 to "O Farol do Norte (2021)", 2002 to "Corrida no Deserto",
            2003 to "Risos de Domingo [L]", 2011 to "Sessão da Meia-Noite", 2012 to "Maré Alta")
        assertTrue("$chid $name", name.isNotBlank() && movies[chid].orEmpty().startsWith(name))
    }
}
