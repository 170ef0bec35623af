/*
 * A linear layout that can paint a rounded, translucent green background behind its children;
 * highlight and unhighlight switch it on and off.
 */
package app.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import androidx.appcompat.widget.LinearLayoutCompat

class HighlightLayout(context: Context) : LinearLayoutCompat(context) {
    private val paint = Paint()
    private var highlighted = false

    init {
        // ViewGroups skip their own drawing by default; without this line the highlight would
        // never be painted.
        setWillNotDraw(false)
    }

    fun highlight() {
        highlighted = true
        invalidate()
    }

    fun unhighlight() {
        highlighted = false
        invalidate()
    }

    override fun draw(canvas: Canvas?) {
        if (canvas == null) return

        val displayMetrics = resources.displayMetrics
        // A 5 dp corner radius, for example 10 px at density 2.0.
        val radius = 5F * displayMetrics.density
        paint.color = if (highlighted) Color.argb(153, 103, 230, 103) else Color.TRANSPARENT

        val rect = RectF(0F, 0F, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, paint)

        // The children are drawn after the rectangle, so they sit on top of it.
        super.draw(canvas)
    }
}
