/*
 * Keeps the purchased PaidFeature values in an in-memory set, mirrors each one as a boolean in
 * SharedPreferences, and tells observers about changes through a replay subject. refreshPurchases
 * first restores the stored flags, but only when the all-purchased flag is set, and then asks
 * BillingApi for the purchased products; onPurchase handles one completed purchase. Every change
 * emits Unit, and observePurchased turns each emission into a snapshot of the set on the main
 * thread. setPreferences must run first, because with null preferences nothing is stored, restored
 * or added.
 */
package billing

import android.app.Activity
import android.content.SharedPreferences
import features.PaidFeature
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.ReplaySubject

class ProductRepositoryImpl(
    private val storeService: BillingApi
) : ProductRepository {

    /**
     * Stays null until setPreferences is called; the read helpers then answer false and the write
     * helpers do nothing.
     */
    private var preferences: SharedPreferences? = null
    /**
     * Each refreshPurchases call adds its fetch subscription here.
     */
    private val disposables = CompositeDisposable()

    private val allPurchasedKey = "qwertysdhfuwerhnvxcvopasdjz"
    private val purchasedFeatures = mutableSetOf<PaidFeature>()
    /**
     * A replay size of 1 makes a new subscriber receive the latest emission at once, and so the
     * current set. The emissions carry no data.
     */
    private val invalidateSubject = ReplaySubject.createWithSize<Unit>(1)

    /**
     * An id that findProduct cannot map to a feature is ignored, and nothing is emitted.
     */
    override fun onPurchase(productId: ProductId) {
        val feature = storeService.findProduct(productId)
        if (feature != null) {
            markPurchased(feature)
            invalidateSubject.onNext(Unit)
        }
    }

    /**
     * Emits nothing until the first invalidation.
     */
    fun observePurchased(): Observable<Set<PaidFeature>> {
        return invalidateSubject
            .map { copyPurchasedFeatures(it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun isAvailable(product: PaidFeature?) = true

    fun isPurchased(feature: PaidFeature) = feature in purchasedFeatures

    fun refreshPurchases() {
        // Restore the locally stored purchases before the store answers
        if (isAllPurchased()) {
            // Only features whose own key is stored as true are added back.
            PaidFeature.values()
                .filter(::wasPurchased)
                .forEach(purchasedFeatures::add)
            invalidateSubject.onNext(Unit)
        }

        // The feature list arrives in onProductsFetched and any error in onFetchError.
        storeService
            .fetchPurchasedProducts()
            .subscribe(::onProductsFetched, ::onFetchError)
            .addTo(disposables)
    }

    fun getFeatureFor(productId: ProductId): PaidFeature? {
        return storeService.findProduct(productId)
    }

    fun getProductFor(feature: PaidFeature): ProductId {
        return storeService.productIdOf(feature)
    }

    fun setPreferences(preferences: SharedPreferences?) {
        this.preferences = preferences
    }
    fun startPurchaseFlow(activity: Activity): PurchaseFlow {
        return storeService.startPurchase(activity, this)
    }
    /**
     * toSet hands out a copy, so later adds don't change sets that subscribers already hold.
     */
    private fun copyPurchasedFeatures(unit: Unit): Set<PaidFeature> {
        return purchasedFeatures.toSet()
    }

    /**
     * The when must cover every PaidFeature. A new constant needs a key here, and changing a key
     * leaves the flag stored under the old key unread.
     */
    private fun featureKey(feature: PaidFeature): String {
        return when (feature) {
            PaidFeature.TASKS -> "llllllll"
            PaidFeature.AD_BLOCK -> "ddddddddd"
            PaidFeature.APP_FEATURES -> "qqqqqqqq"
            PaidFeature.QUESTION_SECTIONS -> "jjjjjjjj"
        }
    }

    private fun isAllPurchased(): Boolean {
        return preferences?.getBoolean(allPurchasedKey, false)
            ?: return false
    }

    /**
     * After any answer, even an empty list, the all-purchased flag is set, so the next
     * refreshPurchases restores per-feature flags before fetching.
     */
    private fun onProductsFetched(products: List<PaidFeature>) {
        products.forEach { markPurchased(it) }

        if (!isAllPurchased()) {
            markAllPurchased()
        }

        invalidateSubject.onNext(Unit)
    }

    private fun onFetchError(throwable: Throwable?) {

    }

    private fun markAllPurchased() {
        preferences?.run {
            edit().putBoolean(allPurchasedKey, true).apply()
        } ?: return
    }

    /**
     * The preference write and the in-memory add both happen only when preferences exist.
     */
    private fun markPurchased(feature: PaidFeature) {
        preferences?.run {
            edit().putBoolean(featureKey(feature), true).apply()
            purchasedFeatures.add(feature)
        } ?: return
    }

    private fun wasPurchased(feature: PaidFeature): Boolean {
        return preferences?.getBoolean(featureKey(feature), false)
            ?: return false
    }
}
