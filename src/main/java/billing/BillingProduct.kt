/*
 * Data class pairing a product id with a price string and a purchased flag.
 */
package billing

data class BillingProduct(
    val id: ProductId,
    val localizedPrice: String,
    val isPurchased: Boolean
)
