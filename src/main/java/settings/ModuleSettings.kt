package settings

/**
 * Chooses which of the two course formats the container holds: false for the first format
 * (CourseDataProto), true for the second (CourseDataV2Proto). Set it before any course loads.
 */
object ModuleSettings {

    private var moscow = false

    fun isMoscow(): Boolean = moscow

    fun setMoscow(value: Boolean) {
        moscow = value
    }
}
