package app.ui.attach

import android.view.View
import kotlinx.coroutines.Deferred

/**
 * The load running for [view], as handed out by AttachStateListener.acquireSession. A view that
 * re-attached keeps its session, and [attach] points it at the new load.
 */
class AttachedSession(val view: View, job: Deferred<*>) {
    @Volatile
    var job: Deferred<*> = job
        private set

    fun attach(deferred: Deferred<*>) {
        job = deferred
    }
}
