/*
 * Starts a suspending lambda with a receiver at once on the caller's thread, installing the
 * completion's context as thread context only while the synchronous part runs. A throw before the
 * first suspension fails the completion, and a value returned without suspending resumes it
 * directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    val decorated = probeCoroutineCreated(completion)

    val result = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, decorated)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        decorated.resumeWithException(e)
        return
    }

    // On suspension the lambda resumes the completion itself later.
    if (result === COROUTINE_SUSPENDED) return

    decorated.resume(result as T)
}
