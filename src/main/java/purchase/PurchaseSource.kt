package purchase

/**
 * The scope the id belongs to: this app, all apps of the developer, or one not known.
 */
enum class PurchaseSource {
    APP,
    DEVELOPER,
    /**
     * UNKNOWN covers an id whose scope could not be told.
     */
    UNKNOWN
}
