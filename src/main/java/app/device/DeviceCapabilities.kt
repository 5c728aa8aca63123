package app.device

import android.os.Looper

/**
 * What the current thread may do. A view's attach state is only read and changed on the main
 * thread, so a session is reused only when called from there.
 */
object DeviceCapabilities {
    @JvmStatic
    fun isSupported(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
