/*
 * Plays an intro video while a coroutine decides, from the saved session, which screen to open
 * next, then starts that screen and finishes. scheduleNavigation runs restoreSession in parallel
 * and waits on introGate, which only the video's completion or error callback completes.
 * restoreSession logs in again with saved credentials and, for two auth error codes, retries with
 * device-account credentials. resolveNextScreen then applies device-access checks and catalog or
 * user sync before picking Home. Key and back input are ignored until the gate completes.
 */
package com.torverex.ui.splash

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.databinding.VideoViewBinding
import app.device.AppRepository
import app.device.AuthException
import app.device.DeviceAccountManager
import app.device.EmailNormalizer
import app.device.GatewayAuthClient
import app.device.SessionPrefs
import app.device.SessionStore
import app.lifecycle.BackgroundKiller
import app.lifecycle.BaseActivity
import app.res.R
import app.usersync.UserDataSync
import com.torverex.channels.CatalogWarmer
import com.torverex.sports.SportsRepository
import com.torverex.ui.device.DeviceManagerActivity
import com.torverex.ui.firstload.FirstLoadActivity
import com.torverex.ui.home.HeroWarmer
import com.torverex.ui.home.HomeActivity
import com.torverex.ui.login.LoginActivity
import com.torverex.ui.pairing.StartChoiceActivity
import com.torverex.vod.VodSyncManager
import devicecheck.DeviceAccessChecker
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class SplashActivity : BaseActivity() {

    private lateinit var binding: VideoViewBinding

    /**
     * Set by launchAndFinish so that a second call starts no further activity.
     */
    private var navigated = false

    private val loginService = GatewayAuthClient()

    /**
     * Passed to DeviceAccountManager.ensureDeviceAccount when device-account credentials are
     * needed.
     */
    private val sessionStore = AppRepository()

    // Completed once the intro video has finished or failed.
    private val introGate = CompletableDeferred<Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        BackgroundKiller.register(application)

        startIntroVideo()
        scheduleNavigation()
    }

    override fun onBackPressed() {
        // Back is ignored while the intro is still playing.
        if (!introGate.isCompleted) return
        super.onBackPressed()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Returning true consumes every key event, D-pad and back included, until the intro gate
        // completes.
        if (!introGate.isCompleted) return true
        return super.dispatchKeyEvent(event)
    }

    private fun scheduleNavigation() {
        lifecycleScope.launch {

            // Starts the session restore before waiting on the gate, so login and sync overlap the
            // video.
            val next = async { restoreSession() }

            introGate.await()

            // If the video ended before the next screen is known, the video is replaced by the
            // static brand while the restore keeps running.
            if (!next.isCompleted) showStaticBrand()

            launchAndFinish(next.await())
        }
    }

    private fun startIntroVideo() {
        val uri = Uri.parse("android.resource://$packageName/${R.raw.intro_video}")
        binding.videoView.setVideoURI(uri)
        binding.videoView.setOnPreparedListener(::onVideoPrepared)
        binding.videoView.setOnCompletionListener(::onVideoCompleted)
        binding.videoView.setOnErrorListener(::onVideoError)
        binding.videoView.start()
    }

    private fun onVideoPrepared(mp: MediaPlayer) {

        mp.isLooping = false
        binding.videoView.visibility = View.VISIBLE
    }

    private fun onVideoCompleted(@Suppress("UNUSED_PARAMETER") mp: MediaPlayer) {
        Log.i(TAG, "vídeo de abertura terminou")
        introGate.complete(Unit)
    }

    private fun onVideoError(@Suppress("UNUSED_PARAMETER") mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Log.w(TAG, "vídeo de abertura falhou (what=$what extra=$extra) — usando a marca estática")
        showStaticBrand()
        // Completing the gate here keeps navigation from waiting forever when the video cannot
        // play.
        introGate.complete(Unit)
        // Returning true tells VideoView the error is handled, so it shows no error dialog of its
        // own.
        return true
    }

    private fun showStaticBrand() {
        binding.videoView.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
    }

    private suspend fun restoreSession(): Class<*> {
        val savedUser = SessionPrefs.getSavedUsername(this)
        val savedPass = SessionPrefs.getSavedPassword(this)
        // If the logged-in flag, the username or the password is missing, the start choice screen
        // opens without contacting the server.
        if (!SessionPrefs.isLoggedIn(this) || savedUser.isNullOrBlank() || savedPass.isNullOrBlank()) {
            return StartChoiceActivity::class.java
        }
        val relogin = loginService.login(savedUser, savedPass)
        relogin.exceptionOrNull()?.let { Log.w(TAG, "login salvo falhou (user=$savedUser): $it") }
        if (relogin.isSuccess) {

            // Credentials are saved again only when SessionStore.username is set and differs from
            // the saved username.
            SessionStore.username?.takeIf { it != savedUser }?.let {
                SessionPrefs.saveCredentials(this, it, savedPass)
            }
            return resolveNextScreen(credentialsRenewed = false)
        }

        // Only an AuthException with code -11 or -10 leads to the device-account retry. Network
        // errors, other codes and other exception types go straight to Login.
        val code = (relogin.exceptionOrNull() as? AuthException)?.code
        if (code == CODE_MISSING_FIELDS || code == CODE_INVALID_CREDENTIALS) {
            // readStoredCredentials yields null unless ensureDeviceAccount returns Ready.
            val stored = readStoredCredentials() ?: return LoginActivity::class.java
            val renewed = loginService.login(stored.first, stored.second)
            if (!renewed.isSuccess) return LoginActivity::class.java
            Log.i(TAG, "credencial renovada pelo servidor — entrou sozinho")
            SessionStore.username?.let {
                SessionPrefs.saveCredentials(this, it, stored.second)
            }
            return resolveNextScreen(credentialsRenewed = true)
        }
        return LoginActivity::class.java
    }

    /**
     * After a normal re-login, isAllowed gives a yes/no answer. After renewed credentials,
     * checkAccess decides instead: BLOCKED clears the session and shows a toast, LIMIT opens the
     * device manager, and any other result continues to the sync steps.
     */
    private suspend fun resolveNextScreen(credentialsRenewed: Boolean): Class<*> {
        val username = resolveUsername()

        if (!credentialsRenewed) {

            if (!DeviceAccessChecker.isAllowed(this, username)) {
                SessionPrefs.clearSession(this)
                return LoginActivity::class.java
            }

        } else when (DeviceAccessChecker.checkAccess(this, username)) {
            DeviceAccessChecker.AccessResult.BLOCKED -> {
                SessionPrefs.clearSession(this)
                Toast.makeText(this, R.string.login_error_user_not_found, Toast.LENGTH_LONG).show()
                return LoginActivity::class.java
            }
            DeviceAccessChecker.AccessResult.LIMIT -> return DeviceManagerActivity::class.java
            else -> Unit
        }

        // Until a full VOD sync has completed, the catalog prefetch is started and the first-load
        // screen opens in place of Home.
        if (!VodSyncManager.hasCompletedFullSync(this)) {

            CatalogWarmer.prefetch(this)
            return FirstLoadActivity::class.java
        }

        // User sync is capped at 6 s and runs while the catalog wait below, capped at 12 s, is in
        // progress. For example, a catalog that needs 15 s is abandoned at 12 s, and by then the
        // user sync has ended or timed out.
        val userSync = lifecycleScope.async {
            withTimeoutOrNull(CATALOG_WAIT_MS) { UserDataSync.syncNow(this@SplashActivity) }
        }

        val warmed = withTimeoutOrNull(HOME_CATALOG_WAIT_MS) { CatalogWarmer.await(this@SplashActivity) }
        if (warmed == null) {
            Log.w(TAG, "catálogo demorou mais que o teto — abrindo a Home assim mesmo")
        }

        HeroWarmer.warmUp(this)
        // The sports fetch is not awaited and its errors are swallowed. Because it runs in
        // lifecycleScope, it is cancelled once this activity is destroyed.
        lifecycleScope.launch { runCatching { SportsRepository().todayGames() } }

        userSync.await()
        return HomeActivity::class.java
    }

    /**
     * Prefers SessionStore.username over the saved username, passes it through
     * EmailNormalizer.stripDomain and trims it. Returns an empty string when neither username
     * exists.
     */
    private fun resolveUsername(): String =
        (SessionStore.username ?: SessionPrefs.getSavedUsername(this))
            ?.let { EmailNormalizer.stripDomain(it) }
            ?.trim()
            .orEmpty()

    private fun launchAndFinish(target: Class<*>) {
        if (navigated) return
        navigated = true
        startActivity(Intent(this, target))
        // Finishing removes the splash from the back stack, so back from the next screen does not
        // return here.
        finish()
    }

    // ── Self-heal de credencial ────────────────────────────────────────────
    private suspend fun readStoredCredentials(): Pair<String, String>? {
        // Only a Ready result supplies credentials. Any other result makes the caller fall back to
        // Login.
        val acct = DeviceAccountManager.ensureDeviceAccount(this, sessionStore)
        return (acct as? DeviceAccountManager.DeviceAccountResult.Ready)?.let { it.username to it.password }
    }

    companion object {
        private const val TAG = "SplashActivity"

        private const val CATALOG_WAIT_MS = 6_000L

        private const val HOME_CATALOG_WAIT_MS = 12_000L

        private const val CODE_INVALID_CREDENTIALS = -10
        private const val CODE_MISSING_FIELDS = -11
    }
}
