/*
 * Builds bold, regular and light sans-serif typefaces through the companion object; each call goes
 * to Typeface.create.
 */
package app.ui

import android.graphics.Typeface

class AppFonts {
    companion object FontHolder {
        fun boldTypeface(): Typeface = Typeface.create("sans-serif", Typeface.BOLD)
        fun regularTypeface(): Typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        fun lightTypeface(): Typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
    }
}
