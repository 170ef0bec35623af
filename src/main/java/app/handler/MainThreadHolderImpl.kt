package app.handler

import android.os.Handler
import kotlin.coroutines.CoroutineContext

// Main-thread dispatcher that posts every block to the given handler.
internal class MainThreadHolderImpl(private val handler: Handler) : MainThreadHolder() {
    override val immediate: MainThreadHolder get() = this

    /**
     * Each block is queued by post and runs later on the handler's thread.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
