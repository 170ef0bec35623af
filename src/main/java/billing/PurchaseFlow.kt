package billing

import android.content.Intent
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Purchases started from one activity; the activity hands its results back through
 * [onActivityResult].
 */
interface PurchaseFlow {
    /**
     * The hosting activity forwards its own onActivityResult calls here unchanged.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun observeProducts(productIds: List<ProductId>): Observable<List<BillingProduct>>
    fun observePurchase(productId: ProductId): Single<Unit>
}
