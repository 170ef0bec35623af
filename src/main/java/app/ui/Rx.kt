/*
 * RxJava helpers. asSingle turns an Observable into a Single of its first item. combineWith merges
 * the latest values of two Observables through a plain Kotlin lambda.
 */
package app.ui

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.BiFunction

fun <T : Any> Observable<T>.asSingle(): Single<T> {
    // Emits only the first item and passes on an error. If the source completes empty, this
    // Single never terminates.
    return Single.create { emitter ->
        this.subscribeAndForward(emitter)
    }
}

private fun <T : Any> Observable<T>.subscribeAndForward(single: SingleEmitter<T>) {
    // Handing the subscription to the emitter means that disposing the Single also disposes the
    // upstream; take(1) stops after the first item.
    single.setDisposable(this.take(1).subscribe({ forwardSuccess(single, it) }, single::onError))
}

private fun <T : Any> forwardSuccess(single: SingleEmitter<T>, value: T) = single.onSuccess(value)

fun <T, E, R : Any> Observable<T>.combineWith(
    second: Observable<E>,
    action: (T, E) -> R
): Observable<R> {
    // Emits nothing until both sources have emitted, then emits on every new item from either one.
    return Observable.combineLatest(this, second, BiFunction<T, E, R> { first, second -> invokeAction(action,
        first, second) })
}

private fun <T, E, R> invokeAction(action: (T, E) -> R, first: T, second: E): R {
    return action.invoke(first, second)
}
