package app.handler

import dispatch.HandlerBase

/**
 * Sealed, so subclasses can only be declared in this package and module.
 */
sealed class MainThreadHolder : HandlerBase()
