package features

/**
 * The features that are unlocked by a purchase.
 */
enum class PaidFeature {
    TASKS,
    AD_BLOCK,
    APP_FEATURES,
    QUESTION_SECTIONS
}

/**
 * PurchaseFeature is the same enum under another name.
 */
typealias PurchaseFeature = PaidFeature
