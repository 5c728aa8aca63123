/*
 * Walks ThemeSettings.nextMode from follow-system for four steps, expecting dark, then light, then
 * follow-system again, and checks that an unrecognised value such as 42 goes to dark.
 */
package app.tv.engine

import androidx.appcompat.app.AppCompatDelegate
import org.junit.Assert.assertEquals
import org.junit.Test

/** The settings button steps through the theme modes. */
class ThemeSettingsTest {
    @Test
    fun modesCycleAutoDarkLight() {
        val auto = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        val seen = generateSequence(auto) { ThemeSettings.nextMode(it) }.take(4).toList()
        assertEquals(listOf(auto, AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_NO, auto), seen)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, ThemeSettings.nextMode(42))
    }
}
