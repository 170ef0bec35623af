package app.flow

import app.flow.context.SafeCollector
import kotlin.coroutines.coroutineContext

abstract class AbstractFlow<T> : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        // Subclasses get the wrapper, never the raw collector.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            b(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    abstract suspend fun b(collector: FlowCollector<T>)

}
