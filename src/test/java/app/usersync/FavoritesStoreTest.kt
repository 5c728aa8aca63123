/*
 * Checks FavoritesStore.merge against a local store whose favourites 1 and 2 were switched on at
 * time 100; each server entry carries an on flag and a change time.
 */
package app.usersync

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Favourites from another device are merged entry by entry, the newer change winning. */
@RunWith(RobolectricTestRunner::class)
class FavoritesStoreTest {
    @Test
    fun mergeTakesOnlyNewerServerEntries() {
        val store = FavoritesStore(RuntimeEnvironment.getApplication().getSharedPreferences("fav_test", Context.MODE_PRIVATE))
        store.toggle(1, at = 100)
        store.toggle(2, at = 100)
        val server = listOf(
            FavoritesStore.Entry(1, on = false, at = 200),
            FavoritesStore.Entry(2, on = false, at = 100),
            FavoritesStore.Entry(3, on = true, at = 50),
        )
        // Entry 1 is newer on the server (200 against 100), so it is switched off. Entry 2 ties at
        // 100, so the local on stays. Entry 3 is unknown locally and is added. The second merge
        // finds nothing newer and returns false.
        assertTrue(store.merge(server))
        assertEquals(setOf(2, 3), store.getAll())
        assertFalse(store.merge(server))
    }
}
