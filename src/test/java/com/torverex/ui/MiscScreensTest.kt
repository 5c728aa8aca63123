/*
 * Drives the search, favourites, HOT and settings screens under Robolectric against a
 * StandInServer that is started before each test, with a saved login and an already resolved
 * catalog. Each test builds activities, types into their views and clicks them, then uses waitFor
 * and settle to run the main looper in real time, so that background loads and server round trips
 * land before the assertions. CatalogHolder.catalog is process-wide and is cleared both before and
 * after each test. The theme test also changes AppCompat's process-wide night mode and sets it
 * back at its end. What the server holds is read back through serverVodFavourites, which signs its
 * request with sign.
 */
package com.torverex.ui

import testsupport.startStandIn
import testsupport.stopStandIn

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import app.device.EmailNormalizer
import app.device.SessionPrefs
import app.res.R
import app.tv.engine.ThemeSettings
import app.usersync.SyncApi
import com.google.gson.JsonParser
import com.torverex.channels.CatalogHolder
import com.torverex.channels.FavoritesPreferences
import com.torverex.channels.HotPreferences
import com.torverex.channels.LastChannelPreferences
import com.torverex.channels.LiveChannelResolver
import com.torverex.channels.ParentalPinPreferences
import com.torverex.channels.RemindersPreferences
import com.torverex.sync.UserDataRequest
import com.torverex.ui.favorites.FavoritesActivity
import com.torverex.ui.home.HomeActivity
import com.torverex.ui.hot.HotActivity
import com.torverex.ui.player.PlayerActivity
import com.torverex.ui.search.SearchActivity
import com.torverex.ui.settings.SettingsActivity
import com.torverex.ui.vod.VodDetailActivity
import com.torverex.vod.VodDatabase
import com.torverex.vod.VodFavoritesPreferences
import com.torverex.vod.VodRepository
import java.io.File
import java.lang.ref.WeakReference
import java.time.Duration
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import stubs.server.StandInServer

/** Search, favourites with their sync, the HOT gate and the settings, through the screens against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MiscScreensTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Assigned in start before every test, so stop can always reach it.
     */
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = startStandIn()
        // The normalized name saved here is what serverVodFavourites reads back, so the signed
        // request names the same account.
        SessionPrefs.saveCredentials(ctx, EmailNormalizer.normalize("ana"), "lua123")
        // The catalog as the start screens leave it for the others.
        CatalogHolder.catalog = null
        // runBlocking holds the setup until resolveCatalog returns, so every test begins after the
        // catalog fetch has finished.
        runBlocking { LiveChannelResolver().resolveCatalog(ctx) }
    }

    @After
    fun stop() {
        stopStandIn(server)
        // Clearing it again here means no later test in the same JVM sees a catalog from this
        // server.
        CatalogHolder.catalog = null
    }

    @Test
    fun searchFindsAChannelAndATitleAndAnEmptyQueryShowsThePrompt() {
        // setup() runs create, start and resume, so the prompt can be checked before anything is
        // typed.
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val query = search.findViewById<EditText>(R.id.searchEditText)
        val results = search.findViewById<RecyclerView>(R.id.resultList)
        val message = search.findViewById<TextView>(R.id.emptyText)
        assertEquals(search.getString(R.string.search_prompt_all), message.text.toString())

        // The screen loads its catalogs in the background and a search typed before they arrive finds
        // less, so the query is typed again until both kinds of result show.
        val wanted = listOf("Canais", "Canal Norte", "Filmes", "O Farol do Norte (2021)")
        // Each attempt sets the text again to restart the search, then gives it 800 ms of real and
        // looper time; waitFor fails after 20 s.
        waitFor("a channel and a title") {
            query.setText("norte")
            settle(800)
            // containsAll, not equality, so any other visible texts in the list do not fail the
            // check.
            texts(results).containsAll(wanted)
        }
        assertEquals(View.GONE, message.visibility)
        // nextStartedActivity removes the intent it returns, so the next assertion sees only the
        // intent from the poster click.
        rowWith(results, "Canal Norte").performClick()
        assertEquals(PlayerActivity::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)
        rowWith(results, "O Farol do Norte (2021)").findViewById<View>(R.id.cardPoster).performClick()
        assertEquals(VodDetailActivity::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)

        query.setText("xyzw")
        waitFor("the no-result message") { message.visibility == View.VISIBLE }
        assertEquals(search.getString(R.string.search_empty, "xyzw"), message.text.toString())
        // The list holds no rows at all, not merely hidden ones.
        assertEquals(0, results.adapter!!.itemCount)

        query.setText("norte")
        waitFor("the results again") { texts(results).containsAll(wanted) }
        // Nothing is waited for after this, so the screen must clear the list and show the prompt
        // synchronously on an empty query.
        query.setText("")
        assertEquals(search.getString(R.string.search_prompt_all), message.text.toString())
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals(0, results.adapter!!.itemCount)
    }

    @Test
    fun favouriteIsListedRemovedAfterTheConfirmAndReachesTheServer() {
        // FAROL (2001) goes into the local store before the screen opens; the server copy is
        // expected to follow on its own.
        VodFavoritesPreferences.toggle(ctx, FAROL) // as the title's detail screen does
        val favorites = Robolectric.buildActivity(FavoritesActivity::class.java).setup().get()
        val movies = favorites.findViewById<RecyclerView>(R.id.movieList)
        // Equality with a one-element list means the card shows exactly one visible text, the
        // title's name.
        waitFor("the favourite on the screen") { texts(movies) == listOf(FAROL_NAME) }
        waitFor("the favourite in the server's user data") { serverVodFavourites()[FAROL] == true }

        // After the check above, child 0 is the only card.
        val card = movies.getChildAt(0)
        // Focus, not a click, is what the assertion below needs to show the badge.
        card.findViewById<View>(R.id.cardPoster).requestFocus()
        val badge = card.findViewById<View>(R.id.badgeRemove)
        assertEquals("the remove badge shows on the focused card", View.VISIBLE, badge.visibility)
        // Cancelled, the favourite stays.
        badge.performClick()
        confirmDialog(favorites.getString(R.string.confirm_remove_favorite_msg, FAROL_NAME))
            .findViewById<View>(R.id.buttonsTextLeftButton).performClick()
        // The cancel leaves the store exactly as it was.
        assertEquals(setOf(FAROL), VodFavoritesPreferences.getAll(ctx))

        badge.performClick()
        val confirm = confirmDialog(favorites.getString(R.string.confirm_remove_favorite_msg, FAROL_NAME))
        confirm.findViewById<View>(R.id.buttonsTextRightButton).performClick()
        assertFalse(confirm.isShowing)
        // The local removal is immediate; only the section hiding and the upload are waited for.
        assertEquals(emptySet<Int>(), VodFavoritesPreferences.getAll(ctx))
        waitFor("the movies section to go") { favorites.findViewById<View>(R.id.sectionMovies).visibility == View.GONE }
        // The server must keep the entry with on set to false; a dropped entry would give null
        // here, which never equals false.
        waitFor("the removal in the server's user data") { serverVodFavourites()[FAROL] == false }
    }

    @Test
    fun hotOpensOnlyAfterTheRightPin() {
        // The controller is kept so Home can be paused and resumed around the settings visit, and
        // the menu rechecked on resume.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val menuHot = home.get().findViewById<View>(R.id.menuHot)
        assertEquals("HOT is off at first", View.GONE, menuHot.visibility)
        home.pause()

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val hotPanel = settings.findViewById<View>(R.id.panelFour)
        waitFor("the HOT panel (the catalog has adult channels)") { hotPanel.visibility == View.VISIBLE }
        hotPanel.performClick()
        val gate = ShadowDialog.getLatestDialog()
        val message = gate.findViewById<TextView>(R.id.adultPinMessage)
        // Setting the text alone, with no button, triggers the check; the assertions show that
        // 1234 is not the default PIN.
        gate.findViewById<EditText>(R.id.adultPinInput).setText("1234")
        assertTrue("a wrong PIN keeps the gate shut", gate.isShowing)
        assertEquals(settings.getString(R.string.adult_dialog_wrong_pin), message.text.toString())
        assertEquals(View.VISIBLE, message.visibility)
        assertFalse(HotPreferences.isEnabled(ctx))

        // The right PIN both closes the gate and enables HOT in one step.
        gate.findViewById<EditText>(R.id.adultPinInput).setText(ParentalPinPreferences.DEFAULT_PIN)
        assertFalse(gate.isShowing)
        assertTrue(HotPreferences.isEnabled(ctx))
        assertEquals(settings.getString(R.string.settings_hot_state_on), settings.findViewById<TextView>(R.id.labelThree).text.toString())

        // The visibility below is read only after onResume, so Home must recheck the HOT setting
        // there.
        home.resume()
        assertEquals(View.VISIBLE, menuHot.visibility)
        menuHot.performClick()
        val intent = shadowOf(home.get()).nextStartedActivity
        assertEquals(HotActivity::class.java.name, intent.component!!.className)
        // The HOT screen is built with the intent the menu recorded, as the system would.
        val hot = Robolectric.buildActivity(HotActivity::class.java, intent).setup().get()
        val grid = hot.findViewById<RecyclerView>(R.id.recyclerHotGrid)
        waitFor("the adult channels") { texts(grid).contains("Noite Adultos") }
    }

    @Test
    fun pinChangeThemeChangeAndResetTakeEffect() {
        // The controller is kept because the night-mode change recreates the activity, and get()
        // then returns the new instance.
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        var settings: Activity = controller.get()

        // PIN change: through the gate with the current PIN, then the new one twice.
        settings.findViewById<View>(R.id.panelOne).performClick()
        // Once the gate opens, getLatestDialog returns the PIN form that replaced it.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.adultPinInput).setText(ParentalPinPreferences.DEFAULT_PIN)
        val pinDialog = ShadowDialog.getLatestDialog()
        pinDialog.findViewById<EditText>(R.id.firstInput).setText("4821")
        // 4821 against 4822 is the mismatch case; the form must stay open and show the message.
        pinDialog.findViewById<EditText>(R.id.secondInput).setText("4822")
        pinDialog.findViewById<View>(R.id.keyboardSecondButton).performClick()
        assertEquals(settings.getString(R.string.adult_pin_mismatch), pinDialog.findViewById<TextView>(R.id.keyboardMessageText).text.toString())
        assertTrue(pinDialog.isShowing)
        pinDialog.findViewById<EditText>(R.id.secondInput).setText("4821")
        pinDialog.findViewById<View>(R.id.keyboardSecondButton).performClick()
        // Matching entries close the form.
        assertFalse(pinDialog.isShowing)

        // The gate now refuses the old PIN and opens with the new one.
        settings.findViewById<View>(R.id.panelOne).performClick()
        val gate = ShadowDialog.getLatestDialog()
        gate.findViewById<EditText>(R.id.adultPinInput).setText(ParentalPinPreferences.DEFAULT_PIN)
        assertTrue("the old PIN is refused", gate.isShowing)
        gate.findViewById<EditText>(R.id.adultPinInput).setText("4821")
        assertFalse("the new PIN opens the gate", gate.isShowing)
        val pinFormAgain = ShadowDialog.getLatestDialog()
        // The new PIN opens a fresh PIN form, not the gate reused.
        assertTrue(pinFormAgain !== gate && pinFormAgain.isShowing)
        pinFormAgain.findViewById<View>(R.id.keyboardFirstButton).performClick()

        // Theme: automatic → dark, applied to the screen, which is rebuilt in night mode.
        shadowOf(Looper.getMainLooper()).idle()
        forgetEarlierScreens(settings as AppCompatActivity)
        assertEquals(settings.getString(R.string.settings_theme_next_dark), settings.findViewById<TextView>(R.id.labelFive).text.toString())
        // The label shows the next mode; one click moves from automatic to dark.
        settings.findViewById<View>(R.id.panelFive).performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, ThemeSettings.currentMode(ctx))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The activity is rebuilt asynchronously, so the test polls until the controller holds a
        // new instance.
        waitFor("the screen in night mode") { controller.get() !== settings }
        settings = controller.get()
        // The mask keeps only the night bits of uiMode and drops the type bits.
        val night = settings.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night)
        assertEquals(settings.getString(R.string.settings_theme_current_dark), settings.findViewById<TextView>(R.id.labelSix).text.toString())

        // Reset: after the confirm, the user's stores are emptied and the app closes.
        VodFavoritesPreferences.store(ctx).toggle(FAROL)
        // Each store is filled first, so finding it empty afterwards proves the reset and not a
        // fresh start.
        FavoritesPreferences.store(ctx).toggle(103)
        LastChannelPreferences.save(ctx, 103)
        // The reminder is for channel 101, one hour (3 600 000 ms) from now.
        RemindersPreferences.INSTANCE.toggle(ctx, 101, System.currentTimeMillis() + 3_600_000)
        val dao = VodDatabase.getInstance(ctx).vodDao()
        // A position of 60 000 ms in a 3 600 000 ms title gives getAllRecent one row before the
        // reset.
        runBlocking { VodRepository(ctx).saveProgress(FAROL, 1, 60_000, 3_600_000) }
        assertEquals(1, runBlocking { dao.getAllRecent() }.size)
        settings.findViewById<View>(R.id.panelThree).performClick()
        // The second button is the confirm; ShadowProcess records the kill without ending the JVM.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.twoButtonSecondButton).performClick()
        waitFor("the app to close") { ShadowProcess.wasKilled(Process.myPid()) }
        assertTrue(settings.isFinishing)
        assertEquals(emptySet<Int>(), VodFavoritesPreferences.getAll(ctx))
        assertEquals(emptySet<Int>(), FavoritesPreferences.getAll(ctx))
        assertNull(LastChannelPreferences.INSTANCE.get(ctx))
        assertEquals(emptySet<String>(), RemindersPreferences.getAll(ctx))
        assertEquals(0, runBlocking { dao.getAllRecent() }.size)

        // The later tests start as the system would: this screen gone, the process-wide theme back to automatic.
        controller.pause().stop().destroy()
        // The test sets the default night mode back itself, because this setting outlives the
        // screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * Robolectric leaves the screens of earlier tests in this JVM alive, their looper state wiped, and AppCompat would
     * rebuild each of them on a night-mode change; only [keep] stays on AppCompat's list of live screens.
     */
    private fun forgetEarlierScreens(keep: AppCompatActivity) {
        // The private static field holds weak references to each live delegate; entries whose
        // referent is not keep's delegate are dropped.
        val field = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        (field.get(null) as MutableCollection<*>).removeAll { (it as WeakReference<*>).get() !== keep.delegate }
    }

    /** The VOD favourites the stand-in holds for the logged-in account, read through the app's SyncApi. */
    private fun serverVodFavourites(): Map<Int, Boolean> = runBlocking {
        // The `!!` relies on start having saved credentials.
        val user = SessionPrefs.getSavedUsername(ctx)!!
        // The signature covers the user and the action; for user u, the signed message is "u|get".
        val got = SyncApi.instance().getUserData(request = UserDataRequest(user, sign("$user|get"), "torverex"))
        (got.kinds?.get("vod_fav")?.data as? List<*>).orEmpty().map { it as Map<*, *> }
            .associate { (it["c"] as Number).toInt() to (it["on"] == true) }
    }

    /** Signs as the app does, with the stand-in's sync key. */
    private fun sign(message: String): String {
        // The stubs.data system property overrides the default relative directory.
        val data = File(System.getProperty("stubs.data", "stubs/data"), "accounts.json").readText()
        // The key is read from the file on every call, so both sides use the same keys.sync value.
        val key = JsonParser.parseString(data).asJsonObject.getAsJsonObject("keys").get("sync").asString
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA256")) }
        // Each byte gives two lowercase hex digits (negative bytes are formatted unsigned), so a
        // 32-byte SHA-256 MAC gives 64 characters.
        return mac.doFinal(message.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    /**
     * Fails unless the newest dialog is showing and its textView holds exactly this message.
     */
    private fun confirmDialog(message: String): Dialog {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(message, dialog.findViewById<TextView>(R.id.textView).text.toString())
        return dialog
    }

    /** Texts of the list's rows as shown, in order. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() && view.visibility == View.VISIBLE }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Searches only the children currently laid out; first throws if no row shows the text.
     */
    private fun rowWith(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }

    /** Runs the main looper in step with the clock for [ms], as background answers arrive. */
    private fun settle(ms: Long) {
        // The do-while runs at least one step, so even settle(0) sleeps and advances once.
        val end = System.currentTimeMillis() + ms
        do {
            Thread.sleep(20)
            // Sleeping 20 ms of real time and advancing the looper by 20 ms keeps the looper clock
            // in step with background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        } while (System.currentTimeMillis() < end)
    }

    /** Runs the main looper in step with the clock until [done] holds, or fails after 20 s. */
    private fun waitFor(what: String, done: () -> Boolean) {
        // The 20 s deadline is measured in wall-clock time, not looper time.
        val deadline = System.currentTimeMillis() + 20_000
        // The queued work is run once before the first check, so a condition already met returns
        // with no sleep.
        shadowOf(Looper.getMainLooper()).idle()
        while (!done()) {
            // On timeout the failure message names what was awaited.
            assertTrue("waited for $what", System.currentTimeMillis() < deadline)
            settle(20)
        }
    }

    private companion object {
        /**
         * FAROL is the title's id in the server's catalog, and FAROL_NAME is its name as the cards
         * show it.
         */
        const val FAROL = 2001
        const val FAROL_NAME = "O Farol do Norte (2021)"
    }
}
