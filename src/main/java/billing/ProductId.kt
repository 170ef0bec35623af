/*
 * Wraps a product id string; as a plain class it compares by identity, not by value.
 */
package billing

class ProductId(val value: String)
