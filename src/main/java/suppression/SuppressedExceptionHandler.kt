/*
 * Subclasses Kotlin's internal PlatformImplementations, which the file-level suppressions make
 * reachable, and turns addSuppressed into a no-op.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")
package suppression

import kotlin.internal.PlatformImplementations

open class SuppressedExceptionHandler: PlatformImplementations() {
    // Suppressed exceptions are dropped.
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        return
    }
}
