// Stand-in for the Google Play billing implementation of billing.BillingApi and billing.PurchaseFlow
// (the Play Billing client is not served). It answers unpaid: nothing is bought unless a test calls
// markPurchased; products are listed with prices from its own table; every purchase fails with a
// BillingException.
package billing.play

import android.app.Activity
import android.content.Intent
import billing.BillingApi
import billing.BillingProduct
import billing.ProductId
import billing.ProductRepository
import billing.PurchaseFlow
import errors.BillingException
import features.PaidFeature
import io.reactivex.Observable
import io.reactivex.Single

class PlayBillingApi : BillingApi {

    private val productIds = mapOf(
        PaidFeature.TASKS to "tasks",
        PaidFeature.AD_BLOCK to "ad_block",
        PaidFeature.APP_FEATURES to "app_features",
        PaidFeature.QUESTION_SECTIONS to "question_sections"
    )

    private val prices = mapOf(
        PaidFeature.TASKS to "199 ₽",
        PaidFeature.AD_BLOCK to "99 ₽",
        PaidFeature.APP_FEATURES to "149 ₽",
        PaidFeature.QUESTION_SECTIONS to "129 ₽"
    )

    private val purchased = mutableSetOf<PaidFeature>()

    /** Play's BILLING_UNAVAILABLE response code. */
    private val billingUnavailable = 3

    /** For tests only: marks the feature bought, as the store would after a payment. */
    @Synchronized
    fun markPurchased(feature: PaidFeature) {
        purchased.add(feature)
    }

    override fun findProduct(productId: ProductId): PaidFeature? {
        return productIds.entries.firstOrNull { it.value.equals(productId.value, ignoreCase = true) }?.key
    }

    override fun productIdOf(feature: PaidFeature): ProductId = ProductId(productIds.getValue(feature))

    override fun fetchPurchasedProducts(): Observable<List<PaidFeature>> {
        return Observable.fromCallable { synchronized(this) { purchased.toList() } }
    }

    override fun startPurchase(activity: Activity, repository: ProductRepository): PurchaseFlow = Flow()

    private inner class Flow : PurchaseFlow {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        }

        override fun observeProducts(productIds: List<ProductId>): Observable<List<BillingProduct>> {
            return Observable.fromCallable {
                productIds.mapNotNull { id ->
                    findProduct(id)?.let { feature ->
                        BillingProduct(id, prices.getValue(feature), synchronized(this@PlayBillingApi) { feature in purchased })
                    }
                }
            }
        }

        override fun observePurchase(productId: ProductId): Single<Unit> {
            return Single.error(BillingException(billingUnavailable))
        }
    }
}
