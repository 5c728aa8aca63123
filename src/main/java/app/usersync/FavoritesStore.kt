package app.usersync

import android.content.SharedPreferences

/**
 * Favourite ids in one preferences file. Each id keeps its last state and when it changed (`at`),
 * removals included, so [merge] can let the newer side win across devices.
 */
class FavoritesStore(private val prefs: SharedPreferences) {

    data class Entry(val chid: Int, val on: Boolean, val at: Long)

    /** Every entry, removed ones included (`on` = false). */
    fun load(): List<Entry> = prefs.all.mapNotNull { (key, value) -> parse(key, value) }

    fun getAll(): Set<Int> = load().filter { it.on }.mapTo(LinkedHashSet()) { it.chid }

    fun contains(id: Int): Boolean = entry(id)?.on == true

    /** Flips the id and stamps it with [at]; returns the new state (true = now a favourite). */
    @JvmOverloads
    fun toggle(id: Int, at: Long = System.currentTimeMillis()): Boolean {
        val on = !contains(id)
        prefs.edit().putString(id.toString(), format(on, at)).apply()
        return on
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    /**
     * Applies each server entry stamped later than the local one (or with no local one); ties keep
     * the local entry. Returns true when anything was applied.
     */
    fun merge(server: List<Entry>): Boolean {
        val editor = prefs.edit()
        var changed = false
        for (remote in server) {
            val local = entry(remote.chid)
            if (local != null && local.at >= remote.at) continue
            editor.putString(remote.chid.toString(), format(remote.on, remote.at))
            changed = true
        }
        if (changed) editor.apply()
        return changed
    }

    private fun entry(id: Int): Entry? = parse(id.toString(), prefs.all[id.toString()])

    // Stored as key "chid" → "1|at" (favourite) or "0|at" (removed).
    private fun format(on: Boolean, at: Long): String = (if (on) "1|" else "0|") + at

    private fun parse(key: String, value: Any?): Entry? {
        val chid = key.toIntOrNull() ?: return null
        val parts = (value as? String)?.split('|') ?: return null
        val at = parts.getOrNull(1)?.toLongOrNull() ?: return null
        return Entry(chid, parts[0] == "1", at)
    }
}
