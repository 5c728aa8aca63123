package app.lifecycle

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.device.HttpClientProvider
import app.tracking.ScreenTracker
import app.tv.engine.ThemeSettings
import coil.Coil
import coil.ImageLoader

/**
 * Base of every screen: applies the saved theme, reports the screen to [ScreenTracker] whenever it
 * comes to the front, and tells [BackgroundKiller] when the user leaves the app from it.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Screen key sent with the presence beats. Screens without their own key report their class
     * name without "Activity", e.g. HomeActivity gives "HOME".
     */
    open val screenName: String
        get() = javaClass.simpleName.removeSuffix("Activity").uppercase()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the first inflation already uses the saved mode.
        AppCompatDelegate.setDefaultNightMode(ThemeSettings.currentMode(this))
        installImageLoader(applicationContext)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        ScreenTracker.setScreen(this, screenName)
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // The user is leaving (Home, or another app); a screen of this app started meanwhile
        // cancels the kill.
        BackgroundKiller.onBackgroundTransition(this)
    }

    companion object {
        private var imageLoaderInstalled = false

        /**
         * Once per process, before the first screen loads an image: Coil's shared loader (used by
         * Coil.imageLoader(ctx) and ImageView.load) fetches through the app's OkHttp client, so its
         * interceptors apply to images too.
         */
        @Synchronized
        private fun installImageLoader(context: Context) {
            if (imageLoaderInstalled) return
            imageLoaderInstalled = true
            Coil.setImageLoader(ImageLoader.Builder(context).okHttpClient(HttpClientProvider.client).build())
        }
    }
}
