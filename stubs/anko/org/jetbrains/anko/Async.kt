/*
 * Stand-in for Anko (org.jetbrains.anko): background work and bundles as this app calls them.
 */
package org.jetbrains.anko

import android.os.Bundle
import java.io.Serializable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** Runs [task] on a background thread; the returned Future completes when it has run. */
fun <T> T.doAsync(task: T.() -> Unit): Future<Unit> = BackgroundExecutor.executor.submit<Unit> { task() }

object BackgroundExecutor {
    /**
     * One thread, so tasks run in turn; Anko's executor is a thread pool.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "anko-async").apply { isDaemon = true } }
}

fun bundleOf(vararg params: Pair<String, Any?>): Bundle = Bundle().apply {
    params.forEach { (key, value) ->
        when (value) {
            null -> putSerializable(key, null)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Boolean -> putBoolean(key, value)
            is String -> putString(key, value)
            is IntArray -> putIntArray(key, value)
            is Serializable -> putSerializable(key, value)
            else -> throw IllegalArgumentException("Unsupported bundle value for $key: ${value.javaClass}")
        }
    }
}
