/*
 * Holds the spinner's animators, which the tasks start, cancel or replace, and the values their
 * update listeners write on each frame.
 */
package app.spinner

import android.animation.ValueAnimator

class LoadingAnimationState {
    var running = false

    @Volatile
    var startValue: Float = 0F

    @Volatile
    var shrinkAnimator: ValueAnimator? = null

    @Volatile
    var rotationAnimator: ValueAnimator? = null

    @Volatile
    var sweepAnimator: ValueAnimator? = null

    @Volatile
    var rotationAngle: Float = 0F

    @Volatile
    var sweepAngle: Float = 0F
}
