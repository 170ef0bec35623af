package app.flow.context

import kotlin.coroutines.CoroutineContext

// Coroutine context element that carries a throwable
class ExceptionElement(@JvmField val cause : Throwable) : CoroutineContext.Element {

    /**
     * The companion object is the key, so context[ExceptionElement] finds this element.
     */
    override val key: CoroutineContext.Key<*> = Key

    companion object Key : CoroutineContext.Key<ExceptionElement>

}
