/*
 * Reads colours and drawables from the context's current theme. The colour, accent colour and
 * selectable background attributes come from ThemeAttributes. The background and text colours go
 * through resolveThemeColor, which follows a resource reference when the attribute holds one.
 */
package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.course.ThemeAttributes

@ColorInt
fun Context.getThemeColor(): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(ThemeAttributes.color, typedValue, true)
    // Returns data as is, so the result is a colour only when the attribute resolves to a literal
    // colour.
    return typedValue.data
}

@ColorInt
fun Context.getThemeAccentColor(): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(ThemeAttributes.accentColor, typedValue, true)
    return typedValue.data
}

fun Context.getThemeSelectableBackground(): Drawable? {
    val typedValue = TypedValue()
    theme.resolveAttribute(ThemeAttributes.selectableBackground, typedValue, true)
    // A selectable background is a drawable, so its resource id is loaded instead of reading data.
    return ContextCompat.getDrawable(this, typedValue.resourceId)
}

/** The theme's window background colour. */
@get:ColorInt
val Context.backgroundColor: Int
    get() = resolveThemeColor(android.R.attr.colorBackground)

/** The theme's primary text colour. */
@get:ColorInt
val Context.textColor: Int
    get() = resolveThemeColor(android.R.attr.textColorPrimary)

private fun Context.resolveThemeColor(attr: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)
    // A nonzero resourceId means the attribute points to a colour resource, such as a selector,
    // and getColor returns that resource's default colour; otherwise data holds the colour itself.
    return if (typedValue.resourceId != 0) ContextCompat.getColor(this, typedValue.resourceId) else typedValue.data
}
