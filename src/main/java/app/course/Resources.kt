/*
 * Gives names to the ids of drawables, colors, theme attributes, a layout, a view id and
 * animations, one object per kind. ColorRes holds drawable ids, not colors.
 */
package app.course

/**
 * Resource ids the code reads under readable names.
 */
object ColorRes {
    val info = R.drawable.ic_info
    val graySecond = R.drawable.ic_info_off
    val buttonBackground = R.drawable.bg_result_button
    val badResultBackground = R.drawable.bg_bad_result
    val passed = R.drawable.bg_passed
    val failed = R.drawable.bg_failed
    val passedImage = R.drawable.img_passed
    val yesButtonBackground = R.drawable.bg_yes_button
    val noButtonBackground = R.drawable.bg_no_button
    val resultPassed = R.drawable.img_result_passed
    val resultFailed = R.drawable.img_result_failed
    val boundsValid = R.drawable.bg_bounds_valid
    val boundsInvalid = R.drawable.bg_bounds_invalid
}

object ColorAttrs {
    val deletedText = R.color.text_deleted
    val buttonText = R.color.text_on_button
    val headingText = R.color.text_heading
    val textPrimary = R.color.text_primary
    /**
     * yesButtonText, noButtonText and buttonText share one color, so changing that color changes
     * all three.
     */
    val yesButtonText = R.color.text_on_button
    val noButtonText = R.color.text_on_button
    val resultText = R.color.text_result
    val colorDefault = R.color.answer_default
    val colorSuccess = R.color.answer_success
    val colorFail = R.color.answer_fail
}

object ThemeAttributes {
    val color = R.attr.colorPrimary
    val accentColor = R.attr.colorAccent
    /**
     * All three selectable names read the same platform attribute.
     */
    val selectableBackground = android.R.attr.selectableItemBackground
    val selectableItemBackground = android.R.attr.selectableItemBackground
    val itemBackground = android.R.attr.selectableItemBackground
}

object Layouts {
    val navActivity = R.layout.activity_nav
}

object ViewIds {
    val fragmentContainer = R.id.fragment_container
}

object Animations {
    val enter = R.anim.nav_enter
    val exit = R.anim.nav_exit
    /**
     * The pop animations reuse the enter and exit ones, so back navigation animates the same as
     * forward navigation.
     */
    val popEnter = R.anim.nav_enter
    val popExit = R.anim.nav_exit
}
