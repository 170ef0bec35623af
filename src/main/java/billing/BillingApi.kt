package billing

import android.app.Activity
import features.PaidFeature
import io.reactivex.Observable

/**
 * The store that sells the paid features: maps them to product ids and reports what was bought.
 */
interface BillingApi {
    /**
     * Null when the id matches no paid feature; productIdOf maps the other way.
     */
    fun findProduct(productId: ProductId): PaidFeature?
    fun productIdOf(feature: PaidFeature): ProductId
    fun fetchPurchasedProducts(): Observable<List<PaidFeature>>
    fun startPurchase(activity: Activity, repository: ProductRepository): PurchaseFlow
}
