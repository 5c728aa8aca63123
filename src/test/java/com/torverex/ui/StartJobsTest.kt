package com.torverex.ui

import testsupport.startStandIn

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import app.device.AccountKindStore
import app.device.EmailNormalizer
import app.device.SessionPrefs
import app.device.SessionStore
import app.res.R
import com.torverex.ui.device.DeviceManagerActivity
import com.torverex.ui.firstload.FirstLoadActivity
import com.torverex.ui.home.HomeActivity
import com.torverex.ui.login.LoginActivity
import com.torverex.ui.pairing.ScanPairActivity
import com.torverex.ui.pairing.StartChoiceActivity
import com.torverex.ui.splash.SplashActivity
import java.time.Duration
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
import stubs.server.StandInServer

/** The start and account jobs, from the launcher through the screens as the app opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = startStandIn()
    }

    @After
    fun stop() {
        // The setting stays: work the screens left running then meets the stopped stand-in, not the hosts the code names.
        server.stop()
        SessionStore.INSTANCE.clear()
    }

    @Test
    fun newUserLogsInFromTheLauncher() {
        val firstLoad = next(logIn("ana", "lua123"))
        assertTrue(firstLoad is FirstLoadActivity)
        assertEquals(HomeActivity::class.java.name, nextIntent(firstLoad).component!!.className)
    }

    @Test
    fun wrongPasswordShowsTheError() {
        val login = logIn("ana", "errada")
        val hint = login.findViewById<TextView>(R.id.tvLoginHint)
        waitFor("the login hint") { hint.visibility == View.VISIBLE }
        assertEquals(login.getString(R.string.login_service_unavailable), hint.text.toString())
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(SessionPrefs.isLoggedIn(ctx))
    }

    @Test
    fun savedSessionIsRestoredAtTheNextStart() {
        nextIntent(logIn("ana", "lua123"))
        SessionStore.INSTANCE.clear() // a new process keeps only what was saved
        assertEquals(FirstLoadActivity::class.java.name, nextIntent(launch()).component!!.className)
    }

    @Test
    fun activationCodeCompletes() {
        val login = loginScreen()
        login.findViewById<EditText>(R.id.editCode).setText("70000007")
        login.findViewById<View>(R.id.btnActivateCode).performClick()
        assertEquals(FirstLoadActivity::class.java.name, nextIntent(login).component!!.className)
        assertTrue(SessionPrefs.isLoggedIn(ctx))
        assertTrue(AccountKindStore.isDemo(ctx))
    }

    @Test
    fun typedPairingCodeCompletes() {
        // Another TV, logged in as ana, shows its code from Home's menu (PairingQrDialog).
        SessionPrefs.saveCredentials(ctx, EmailNormalizer.normalize("ana"), "lua123")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.menuPair).performClick()
        val shown = ShadowDialog.getLatestDialog()
        waitFor("the pairing code") { shown.findViewById<TextView>(R.id.codeText).text.length == 6 }
        val code = shown.findViewById<TextView>(R.id.codeText).text.toString()
        SessionPrefs.clearSession(ctx)

        val choice = next(launch())
        choice.findViewById<View>(R.id.btnStartPair).performClick()
        val scan = next(choice)
        assertTrue(scan is ScanPairActivity)
        // The camera is refused here: the screen falls back to the typed code.
        val ask = shadowOf(scan).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), ask.requestedPermissions.toList())
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(scan).nextStartedActivity.action)
        scan.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.editPairCode).setText(code)
        assertEquals(HomeActivity::class.java.name, nextIntent(scan).component!!.className)
        assertEquals(EmailNormalizer.normalize("ana"), SessionPrefs.getSavedUsername(ctx))
        // The other TV's dialog polls the pairing and tells it is confirmed.
        val status = shown.findViewById<TextView>(R.id.statusText)
        waitFor("the confirmation") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            status.text.toString() == ctx.getString(R.string.qr_confirmed)
        }
    }

    @Test
    fun pastTheDeviceLimitOneDeviceIsUnbound() {
        val manager = next(logIn("davi", "rio321"))
        assertTrue(manager is DeviceManagerActivity)
        val item = manager.findViewById<ViewGroup>(R.id.deviceList).getChildAt(0)
        assertEquals("TV da sala", item.findViewById<TextView>(R.id.deviceName).text.toString())
        item.performClick()
        assertEquals(FirstLoadActivity::class.java.name, nextIntent(manager).component!!.className)
    }

    /** Opens the launcher activity and lets its intro end, as the video's completion does. */
    private fun launch(): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(splash.findViewById<VideoView>(R.id.videoView)).onCompletionListener.onCompletion(MediaPlayer())
        return splash
    }

    private fun loginScreen(): Activity {
        val choice = next(launch())
        assertTrue(choice is StartChoiceActivity)
        choice.findViewById<View>(R.id.btnStartLogin).performClick()
        return next(choice).also { assertTrue(it is LoginActivity) }
    }

    private fun logIn(user: String, password: String): Activity {
        val login = loginScreen()
        // The screen opens on the code form; this code of its own switches it to the password form.
        login.findViewById<EditText>(R.id.editCode).setText("0000000000000001936")
        login.findViewById<View>(R.id.btnActivateCode).performClick()
        login.findViewById<EditText>(R.id.editUsername).setText(user)
        login.findViewById<EditText>(R.id.editPassword).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
        return login
    }

    /** Builds the activity that [from] started, with its intent, as the system would. */
    @Suppress("UNCHECKED_CAST")
    private fun next(from: Activity): Activity {
        val intent = nextIntent(from)
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun nextIntent(from: Activity): Intent {
        var intent: Intent? = null
        waitFor("${from.javaClass.simpleName} to open a screen") { shadowOf(from).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }

    /** Runs the main looper while the app's requests go on other threads, until [done] or 20 s. */
    private fun waitFor(what: String, done: () -> Boolean) {
        testsupport.waitFor(what) { done().takeIf { it } }
    }
}
