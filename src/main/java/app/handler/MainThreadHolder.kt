/*
 * Declares a sealed subtype of the kotlinx main-thread coroutine dispatcher.
 */
package app.handler

import kotlinx.coroutines.MainCoroutineDispatcher

sealed class MainThreadHolder : MainCoroutineDispatcher()
