/*
 * Passes an app set ID task's outcome to a PurchaseCallback. PurchaseTaskListener holds the
 * manager and the callback. On completion it takes the manager's lock to update the
 * pending-listener list, then reports either success, with the ID and a mapped source, or failure,
 * with the task's exception.
 */
package purchase

import android.content.Context
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class PurchaseManager : PurchaseInitializer {
    private val lock = Object()
    private val pendingListeners = mutableListOf<OnCompleteListener<AppSetIdInfo>>()

    override fun start(context: Context, callback: PurchaseCallback) {

    }

    private class PurchaseTaskListener(
        private val manager: PurchaseManager,
        private val callback: PurchaseCallback
    ) : OnCompleteListener<AppSetIdInfo> {

        override fun onComplete(task: Task<AppSetIdInfo>) {
            synchronized(manager.lock) {
                (manager.pendingListeners as MutableCollection<Any>).remove(manager)
            }

            // task.result is read only on success, because reading it on a failed task throws.
            if (task.isSuccessful) {
                callback.onSuccess(
                    purchaseToken = task.result.id,
                    source = when (task.result.scope) {
                        // Scope 1 maps to APP and 2 to DEVELOPER; any other value becomes UNKNOWN.
                        1 -> PurchaseSource.APP
                        2 -> PurchaseSource.DEVELOPER
                        else -> PurchaseSource.UNKNOWN
                    }
                )
            } else {
                callback.onFailure(task.exception)
            }
        }
    }
}
