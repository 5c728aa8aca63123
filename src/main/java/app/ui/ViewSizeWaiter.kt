/*
 * Resolves a View's size for Coil's SizeResolver. Each axis comes from its layout param if that is
 * positive, else from the laid-out size, minus padding when includesPadding is set. size() returns
 * at once when both axes resolve. Otherwise it adds a pre-draw listener and resumes on the first
 * pre-draw where both resolve, removing the listener then or on cancellation.
 */
package app.ui

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.view.ViewTreeObserver.OnPreDrawListener
import coil.size.Dimension
import coil.size.Size
import coil.size.SizeResolver
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Asynchronna väntare för en Views slutliga storlek.
 *
 * En View har noll-storlek tills dess layout körts. [size] returnerar
 * storleken direkt om den redan är känd, annars väntar den på nästa ritning.
 */
interface ViewSizeWaiter : SizeResolver {

    val view: View

    /**
     * Om vyns padding ska dras av från storleken.
     */
    val includesPadding: Boolean

    /**
     * Missing layout params count as MATCH_PARENT, which falls through to the measured height.
     */
    private fun measureHeight(): Dimension? = resolveDimension(
        ownExtent = view.layoutParams?.height ?: MATCH_PARENT,
        measuredExtent = view.height,
        decorationExtent = if (includesPadding) view.paddingTop + view.paddingBottom else 0,
    )

    private fun measureWidth(): Dimension? = resolveDimension(
        ownExtent = view.layoutParams?.width ?: MATCH_PARENT,
        measuredExtent = view.width,
        decorationExtent = if (includesPadding) view.paddingLeft + view.paddingRight else 0,
    )

    /**
     * Example: a param of 200 with 16+16 padding gives 168. MATCH_PARENT (-1) is not positive, so
     * the measured extent is used, and that is null while it is still 0 before layout.
     * WRAP_CONTENT gives Undefined.
     */
    private fun resolveDimension(ownExtent: Int, measuredExtent: Int, decorationExtent: Int): Dimension? {
        if (ownExtent == WRAP_CONTENT) return Dimension.Undefined
        val declaredDimension = ownExtent - decorationExtent
        if (declaredDimension > 0) return Dimension(declaredDimension)
        val actualDimension = measuredExtent - decorationExtent
        return if (actualDimension > 0) Dimension(actualDimension) else null
    }

    /**
     * Anmoda systemet att upplysa din objekt så fort en storlek är tillgänglig.
     */
    override suspend fun size(): Size = suspendUntilSized()

    /**
     * Null while either axis is unresolved.
     */
    private fun getSize(): Size? = measureWidth()?.let { width ->
        measureHeight()?.let { height ->
            Size(width, height)
        }
    }

    private suspend fun suspendUntilSized(): Size {
        getSize()?.let { return it }
        return suspendCancellableCoroutine { continuation ->
            val viewTreeObserver: ViewTreeObserver = view.viewTreeObserver
            val drawListener = object : OnPreDrawListener {
                private var isFulfilled = false
                override fun onPreDraw(): Boolean {
                    val size = getSize()
                    if (size!=null) {
                        removeDrawListenerOf(viewTreeObserver,this)
                        // Guards against a second resume, which would throw if a pre-draw arrives
                        // before removal takes effect.
                        if (!isFulfilled) {
                            isFulfilled = true
                            continuation.resume(size)
                        }
                    }
                    // Always lets the draw go ahead; the listener only observes.
                    return true
                }
            }
            viewTreeObserver.addOnPreDrawListener(drawListener)
            continuation.invokeOnCancellation {
                removeDrawListenerOf(viewTreeObserver,drawListener)
            }
        }
    }

    /**
     * A dead captured observer cannot remove anything, so the view's current observer is used
     * instead.
     */
    private fun removeDrawListenerOf (viewTreeObserver: ViewTreeObserver, listener: OnPreDrawListener) {
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnPreDrawListener(listener)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }
}
