/*
 * Draws a filled circular bullet, optionally in its own color, in the leading margin of a span's
 * first line. The only constructor uses the default indent with coloring off. writeToParcel writes
 * indent, the color flag as 0 or 1, and then color.
 */
package com.rendalin.medical.core.utility

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Parcel
import android.text.Layout
import android.text.Spanned
import android.text.style.BulletSpan

class CustomBulletSpan : BulletSpan {
    private val indent: Int
    private val color: Int
    private val colorEnabled: Boolean

    constructor()
    {
        indent = DEFAULT_INDENT
        colorEnabled = false
        color = 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence,
                                   start: Int, end: Int, first: Boolean, layout: Layout?) {
        // Only the line where the span starts gets a bullet, so wrapped lines of the same item
        // stay blank.
        if ((text as Spanned).getSpanStart(this) == start) {
            val style = p.style
            var oldcolor = 0
            if (colorEnabled)
            {
                oldcolor = p.color
                p.color = color
            }

            p.style = Paint.Style.FILL
            // On hardware canvases the bullet is a cached path of radius 1.2 × 6 = 7.2, shared by
            // every instance through the companion; otherwise drawCircle uses radius 6. The center
            // x is x + dir × 12, which is 12 for x = 0 in left-to-right text.
            if (c.isHardwareAccelerated) {
                if (bulletPath == null)
                {
                    bulletPath = Path()
                    bulletPath!!.addCircle(0.0f, 0.0f, 1.2f * CustomBulletSpan.bulletRadius, Path.Direction.CW)
                }
                c.save()
                c.translate((x + dir * bulletRadius * 2).toFloat(), (top + bottom) / 2.0f)
                c.drawPath(bulletPath!!, p)
                c.restore()
            } else {
                c.drawCircle((x + dir * bulletRadius * 2).toFloat(), (top + bottom) / 2.0f, bulletRadius.toFloat(), p)
            }
            if (colorEnabled) {
                p.color = oldcolor
            }
            p.style = style
        }
    }

    /**
     * With the default indent this is 2 × 6 + 40 = 52 for every line.
     */
    override fun getLeadingMargin(first: Boolean): Int {
        return 2 * bulletRadius + indent
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(indent)
        dest.writeInt(if (colorEnabled) 1 else 0)
        dest.writeInt(color)
    }

    companion object {
        private val bulletRadius = 6
        private val DEFAULT_INDENT = 40
        private var bulletPath: Path? = null
    }
}
