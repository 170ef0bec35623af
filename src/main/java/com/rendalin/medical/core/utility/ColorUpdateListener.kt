/*
 * Applies each ARGB frame of an answer animator to the layout's paint and redraws; values that are
 * not Int are ignored.
 */
package com.rendalin.medical.core.utility

import android.animation.ValueAnimator

internal class ColorUpdateListener(private val layout: AnswerLinearLayout) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        (animator.animatedValue as? Int)?.let {
            layout.paint.color = it
            layout.invalidate()
        }
    }
}
