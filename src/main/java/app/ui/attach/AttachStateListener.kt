/*
 * Keeps one AttachedSession per host view and tracks attach events from the view. A stored session
 * is reused only when an attach has been seen since the last acquire and the device check passes.
 * Otherwise pending reset work is cancelled and a new session is made.
 */
package app.ui.attach

import app.device.DeviceCapabilities
import android.view.View
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AttachStateListener(private val hostView: View) : View.OnAttachStateChangeListener {
    private var session: AttachedSession? = null
    private var job: Job? = null
    private var attached = false
    private var callback: AttachCallback? = null

    // Clears the callback on the main thread and forgets the current session.
    @Synchronized
    fun resetJob() {
        job?.cancel()
        job = GlobalScope.launch(Dispatchers.Main.immediate) {
            setCallback(null)
        }
        session = null
    }

    // Reuses the current session after a re-attach, otherwise starts a new one.
    @Synchronized
    fun acquireSession(deferred: Deferred<*>): AttachedSession {
        val s = session
        if (s != null && DeviceCapabilities.isSupported() && attached) {
            // Consuming the flag means a second acquire without a new attach creates a fresh
            // session.
            attached = false
            s.attach(deferred)
            return s
        }
        job?.cancel()
        job = null
        val newSession = AttachedSession(hostView, deferred)
        session = newSession
        return newSession
    }

    fun setCallback(c: AttachCallback?) {
        callback?.onDetach()
        callback = c
    }

    override fun onViewAttachedToWindow(v: View) {
        // With no callback set, an attach is not recorded.
        val cb = callback ?: return
        attached = true
        cb.onAttach()
    }

    override fun onViewDetachedFromWindow(v: View) { callback?.onDetach() }
}
