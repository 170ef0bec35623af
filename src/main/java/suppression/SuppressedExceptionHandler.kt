package suppression

import platform.ExceptionSuppressor

open class SuppressedExceptionHandler: ExceptionSuppressor() {
    // Suppressed exceptions are dropped.
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Returning without recording means suppressed exceptions never reach the primary
        // exception.
        return
    }
}
