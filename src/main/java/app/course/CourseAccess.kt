package app.course

import app.di.AppDependencies
import features.PaidFeature

/**
 * Whether the user has bought everything there is to buy.
 */
object CourseAccess {
    /**
     * Read on each access, so it follows new purchases. With no PaidFeature values it is true.
     */
    val isFullAccess: Boolean
        get() = PaidFeature.values().all { AppDependencies.purchasesManager.isPurchased(it) }
}
