package purchase

import android.content.Context

/**
 * Starts fetching the id and reports it to the callback.
 */
interface PurchaseInitializer {
    /**
     * The result arrives through callback, not as a return value.
     */
    fun start(context: Context, callback: PurchaseCallback)
}
