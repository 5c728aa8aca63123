package app.ui.attach

/**
 * Told by AttachStateListener when its view is attached to a window again ([onAttach]) and when
 * the view is detached or the callback is replaced ([onDetach]).
 */
interface AttachCallback {
    fun onAttach()

    fun onDetach()
}
