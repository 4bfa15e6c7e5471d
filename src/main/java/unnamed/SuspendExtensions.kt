/*
 * Suspends the caller, then throws the given exception at that suspension point from a task on
 * Dispatchers.Default.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

suspend fun suspendAndThrow(exception: Exception) {
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        Dispatchers.Default.dispatch(continuation.context, Runnable {
            // intercepted() routes the resumption through the continuation's own dispatcher.
            continuation.intercepted().resumeWithException(exception)
        })
        // Returning COROUTINE_SUSPENDED makes the caller wait for the posted resume.
        COROUTINE_SUSPENDED
    }
}
