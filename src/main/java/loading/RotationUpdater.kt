/*
 * Writes each rotation frame's angle into the shared secondValue field.
 */
package loading

import android.animation.ValueAnimator

internal class RotationUpdater(
    private val outer: LoadingAnimator
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val value = animation?.animatedValue as Float
        outer.secondValue = value
        // A full turn wraps back to zero.
        if (outer.secondValue.toInt() == 360) outer.secondValue = 0f
    }

}
