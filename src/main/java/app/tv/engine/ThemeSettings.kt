package app.tv.engine

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate

/**
 * Theme (night mode) and live decoder choices, kept in preferences. Modes are AppCompatDelegate's:
 * 1 light, 2 dark, anything else follows the system.
 */
object ThemeSettings {

    private const val PREFS_NAME = "theme_prefs"
    private const val KEY_MODE = "night_mode"
    private const val KEY_DECODER = "decoder_mode"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun currentMode(context: Context): Int =
        prefs(context).getInt(KEY_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    /** Auto → dark → light → auto. */
    fun nextMode(mode: Int): Int = when (mode) {
        AppCompatDelegate.MODE_NIGHT_YES -> AppCompatDelegate.MODE_NIGHT_NO
        AppCompatDelegate.MODE_NIGHT_NO -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        else -> AppCompatDelegate.MODE_NIGHT_YES
    }

    fun applyMode(context: Context, mode: Int) {
        prefs(context).edit().putInt(KEY_MODE, mode).apply()
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    /** 0 = Media3, 1 = IJK with hardware decoding, anything else = IJK software. */
    fun decoderMode(context: Context): Int = prefs(context).getInt(KEY_DECODER, 0)
}
