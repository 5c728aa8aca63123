package app.coroutines

import M3.B_2
import M3.E0_2
import M3.W0_2
import Q3.G_2
import Q3.z_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.h_2

/**
 * Starts this block in the caller thread without dispatching. The thread context of
 * [completion] is installed while the first step runs and restored afterwards.
 */
@Suppress("UNCHECKED_CAST")
public fun <R, T> (suspend R.() -> T).startUndispatched(receiver: R, completion: Continuation<T>) {
    val actualCompletion = h_2.a(completion)
    val value = try {
        val context = completion.context
        // Restored in finally so the caller's thread context comes back even when the first step
        // throws.
        val oldValue = G_2.c(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            G_2.a(context, oldValue)
        }
    } catch (e: Throwable) {
        // A failure while starting goes to the completion rather than to the caller, so the caller
        // never sees it thrown.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // Once suspended, the block resumes the completion itself later.
    if (value === COROUTINE_SUSPENDED) return
    actualCompletion.resumeWith(Result.success(value as T))
}

/**
 * Runs [block] undispatched inside this coroutine and returns its final state,
 * or [COROUTINE_SUSPENDED] when it still has to wait.
 */
public fun <T, R> z_2<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // The throwable is wrapped so it reaches j0 the same way a returned result does.
        B_2(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = j0(result)
    if (state === E0_2.b) return COROUTINE_SUSPENDED
    if (state is B_2) throw state.a
    return E0_2.h(state)
}

/**
 * Like [startUndispatchedOrReturn], but a timeout raised by this same coroutine is not
 * propagated: the block's own result is returned instead (or its own failure rethrown).
 */
public fun <T, R> z_2<T>.startUndispatchedOrReturnIgnoreTimeout(receiver: R, block: suspend R.() -> T): Any? {
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        B_2(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = j0(result)
    if (state === E0_2.b) return COROUTINE_SUSPENDED
    if (state is B_2) {
        val cause = state.a
        // Only a W0_2 whose e is this same coroutine is ignored; any other failure is rethrown.
        if (cause !is W0_2 || cause.e !== this) throw cause
        // When the timeout is ignored, the block's own outcome decides: its failure is rethrown,
        // its value returned.
        if (result is B_2) throw result.a
        return result
    }
    return E0_2.h(state)
}
