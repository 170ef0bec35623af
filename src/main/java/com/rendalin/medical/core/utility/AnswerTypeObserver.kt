/*
 * Recolors the layout's paint on each assignment of AnswerLinearLayout.type, cancelling any
 * animator left from the previous change first. SUCCESS, FAIL and DEFAULT map to a fixed color and
 * trigger one redraw. RECLAIM instead starts a 600 ms animator through default, success, default
 * and success, and ColorUpdateListener applies each of its frames.
 */
package com.rendalin.medical.core.utility

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context

import androidx.core.content.ContextCompat

import app.course.ColorAttrs

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class AnswerTypeObserver(initialValue: AnswerLinearLayout.AnswerType, private val layout: AnswerLinearLayout, private val context: Context) : ObservableProperty< AnswerLinearLayout.AnswerType>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: AnswerLinearLayout.AnswerType, newValue: AnswerLinearLayout.AnswerType) {
        // Cancelling first stops an older RECLAIM animation from overwriting the new color on its
        // next frame.
        if (layout.animator != null) {
            layout.animator?.cancel();
            layout.animator = null;
        }
        val colorId: Int
        when (newValue) {
            AnswerLinearLayout.AnswerType.SUCCESS -> { colorId = ColorAttrs.colorSuccess; }
            AnswerLinearLayout.AnswerType.FAIL -> { colorId = ColorAttrs.colorFail; }
            AnswerLinearLayout.AnswerType.DEFAULT -> { colorId = ColorAttrs.colorDefault; }
            AnswerLinearLayout.AnswerType.RECLAIM -> {
                // Flashes between the default and success colors
                layout.paint.color = ContextCompat.getColor(context, ColorAttrs.colorDefault)
                val animator = ValueAnimator.ofObject(ArgbEvaluator(),
                    ContextCompat.getColor(context, ColorAttrs.colorDefault),
                    ContextCompat.getColor(context, ColorAttrs.colorSuccess),
                    ContextCompat.getColor(context, ColorAttrs.colorDefault),
                    ContextCompat.getColor(context, ColorAttrs.colorSuccess))
                animator.duration = 600;
                animator.addUpdateListener(ColorUpdateListener(layout))
                animator.start()
                // Stored so the next change can cancel it; the early return skips the fixed color
                // and invalidate, since the listener redraws on every frame.
                layout.animator = animator;
                return
            }
        }

        layout.paint.color = ContextCompat.getColor(context, colorId)
        layout.invalidate()
    }
}
