/*
 * Writes each animated float into rotationAngle and wraps an exact 360 to 0; a value of 359.7
 * truncates to 359 and is kept as it is.
 */
package app.spinner

import android.animation.ValueAnimator

class RotationUpdateListener(
    private val owner: LoadingAnimationState
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        owner.rotationAngle = valueAnimator.animatedValue as Float
        if (owner.rotationAngle.toInt() == 360) {
            owner.rotationAngle = 0f
        }
    }

}
