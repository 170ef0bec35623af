package app

/**
 * Build flags.
 */
object AppConfig {
    /**
     * True in builds that hide the link item of the modes list menu.
     */
    fun isLinkHidden(): Boolean = false
}
