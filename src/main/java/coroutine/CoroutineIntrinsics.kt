/*
 * Builds a runnable coroutine from a suspend lambda with a receiver, and exposes interception for
 * a continuation. A lambda that is already a BaseContinuationImpl gets a fresh instance through
 * create. Any other lambda is wrapped in a small state machine whose first resume calls it with
 * the wrapper as its continuation and whose second resume passes its result on. The wrapper is
 * restricted when the completion's context is EmptyCoroutineContext, and a ContinuationImpl
 * carrying that context otherwise.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Creates a coroutine that runs this suspend lambda with [receiver] and reports
 * its result to [completion], without intercepting it.
 */
public fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
        receiver: R,
        completion: Continuation<T>
): Continuation<Unit> {
    // The completion goes through the creation probe before either branch uses it, so both paths
    // report to the same continuation.
    val probeCompletion = probeCoroutineCreated(completion)
    // A compiled lambda's create builds a new state-machine instance bound to receiver, so
    // repeated calls don't share state.
    return if (this is BaseContinuationImpl)
        create(receiver, probeCompletion)
    else {
        // The lambda is not a compiled coroutine: wrap it in a one-step state machine
        val context = probeCompletion.context
        // With an empty context the wrapper needs no interceptor, so the restricted base suffices;
        // otherwise ContinuationImpl keeps the context so intercepted() can find its interceptor.
        if (context === EmptyCoroutineContext)
            object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        // Label 0 is the start. getOrThrow rethrows a failure passed to the first
                        // resume before the lambda runs. The lambda then gets this as its
                        // continuation: if it suspends, it later resumes this with label 1.
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this)
                        }
                        // Label 1 returns the lambda's own result, which completes the coroutine;
                        // a third resume reaches the error branch.
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        else
            object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        // Same steps as the restricted variant: start at 0, finish at 1, fail
                        // after that.
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
    }
}

/**
 * Returns this continuation wrapped by its context's interceptor when it is a [ContinuationImpl],
 * otherwise the continuation itself.
 */
public fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? ContinuationImpl)?.intercepted() as Continuation<T>? ?: this
