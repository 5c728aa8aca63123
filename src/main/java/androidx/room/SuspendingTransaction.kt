@file:JvmName("SuspendingTransaction")

package androidx.room

import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Runs [block] inside a database transaction. When the caller already runs inside a
 * transaction, its transaction dispatcher is reused so that transactions can nest.
 */
public suspend fun <R> RoomDatabase.withSuspendingTransaction(block: suspend () -> R): R {
    val transactionBlock: suspend CoroutineScope.() -> R = {
        val transactionElement = coroutineContext[WithTransactionElement]!!
        transactionElement.acquire()
        try {
            beginTransaction()
            try {
                block().also { setTransactionSuccessful() }
            } finally {
                endTransaction()
            }
        } finally {
            transactionElement.release()
        }
    }
    val transactionDispatcher = coroutineContext[WithTransactionElement]?.transactionDispatcher
    return if (transactionDispatcher != null) {
        withContext(transactionDispatcher, transactionBlock)
    } else {
        startTransactionCoroutine(coroutineContext, transactionBlock)
    }
}

private fun createTransactionContext(
    db: RoomDatabase,
    coroutineDispatcher: ContinuationInterceptor,
): CoroutineContext {
    val transactionElement = WithTransactionElement(coroutineDispatcher)
    val threadLocalElement =
        db.suspendingTransactionId.asContextElement(
            value = java.lang.System.identityHashCode(transactionElement),
        )
    return coroutineDispatcher
        .plus(context = transactionElement)
        .plus(context = threadLocalElement)
}

/**
 * Takes a thread from the transaction executor and runs [block] there in a blocking
 * coroutine whose event loop becomes the transaction dispatcher.
 */
private suspend fun <R> RoomDatabase.startTransactionCoroutine(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> R,
): R {
    return suspendCancellableCoroutine { continuation ->
        try {
            transactionExecutor.execute {
                try {
                    runBlocking(context.minusKey(ContinuationInterceptor)) {
                        val dispatcher = coroutineContext[ContinuationInterceptor]!!
                        continuation.resume(
                            withContext(createTransactionContext(this@startTransactionCoroutine, dispatcher), block),
                        )
                    }
                } catch (throwable: Throwable) {
                    continuation.cancel(throwable)
                }
            }
        } catch (rejected: RejectedExecutionException) {
            continuation.cancel(
                IllegalStateException(
                    "Unable to acquire a thread to perform the database transaction.",
                    rejected,
                ),
            )
        }
    }
}

/**
 * Marks a coroutine context as running inside a transaction of this file's
 * [withSuspendingTransaction] and holds the dispatcher that transaction runs on; acquire/release
 * count the blocks using it. Room's own element of this kind is internal to room-ktx, so the file
 * keeps its own.
 */
private class WithTransactionElement(
    val transactionDispatcher: ContinuationInterceptor,
) : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<WithTransactionElement>

    override val key: CoroutineContext.Key<WithTransactionElement> get() = Key

    private val referenceCount = AtomicInteger(0)

    fun acquire() {
        referenceCount.incrementAndGet()
    }

    fun release() {
        check(referenceCount.decrementAndGet() >= 0) { "Transaction was never started or was already released." }
    }
}
