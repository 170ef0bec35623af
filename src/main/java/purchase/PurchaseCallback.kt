package purchase

/**
 * Gets the fetched id and its scope, or the error when the fetch failed.
 */
interface PurchaseCallback {
    fun onSuccess(purchaseToken: String, source: PurchaseSource)
    /**
     * exception can be null, so a failure may arrive without a cause.
     */
    fun onFailure(exception: Exception?)
}
