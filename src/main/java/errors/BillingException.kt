package errors

/**
 * A billing request that failed; [reason] is the store's response code.
 */
class BillingException(val reason: Int) : Exception("Billing error $reason")
