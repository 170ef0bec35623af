package billing

/**
 * Told by a purchase flow when a product has been bought.
 */
interface ProductRepository {
    /**
     * Gets the id of the product whose purchase has completed.
     */
    fun onPurchase(productId: ProductId)
}
