package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * Runs the main looper until [value] gives non-null (or 20 s pass), as background answers arrive;
 * with [tickMs] the clock moves on too, which the player's own thread waits for.
 */
fun <T> waitFor(what: String, tickMs: Long = 0, value: () -> T?): T {
    val until = System.currentTimeMillis() + 20_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(tickMs, TimeUnit.MILLISECONDS)
        value()?.let { return it }
        if (System.currentTimeMillis() > until) throw AssertionError("timed out waiting for $what")
        Thread.sleep(50)
    }
}
