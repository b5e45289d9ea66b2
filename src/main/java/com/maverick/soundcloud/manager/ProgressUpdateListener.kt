/*
 * Converts each frame's animated value to an Int through its string form and hands it to the
 * action, so the animator must produce whole-number values; text such as "1.5" would throw.
 */
package com.maverick.soundcloud.manager

import android.animation.ValueAnimator

class ProgressUpdateListener(private val updateAction: (Int) -> Unit) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue.toString().toInt()
        updateAction.invoke(progress)
    }
}
