/*
 * Fills its whole bounds with paint before drawing itself and its children, so the background
 * follows type; AnswerTypeObserver sets the color and invalidates.
 */
package com.rendalin.medical.core.utility

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.LinearLayoutCompat

class AnswerLinearLayout(context: Context, attrs: AttributeSet) : LinearLayoutCompat(context, attrs) {
    enum class AnswerType {
        SUCCESS,
        FAIL,
        RECLAIM,
        DEFAULT
    }

    internal val paint = Paint()
    internal var animator: ValueAnimator? = null
    var type by AnswerTypeObserver(AnswerType.DEFAULT, this, context)

    init {
        // ViewGroups skip drawing themselves by default; clearing the flag lets draw paint the
        // fill.
        setWillNotDraw(false)
    }

    override fun draw(canvas: Canvas?)
    {
        if (canvas == null)
        {
            return
        }
        canvas.drawRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), paint)
        super.draw(canvas)
    }
}
