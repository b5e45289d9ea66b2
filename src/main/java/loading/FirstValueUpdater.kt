/*
 * Copies each frame's animated Float value from the ValueAnimator into the owning
 * LoadingAnimator's firstValue field.
 */
package loading

import android.animation.ValueAnimator

internal class FirstValueUpdater(
    private val outer: LoadingAnimator
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val value = animation?.animatedValue as Float
        outer.firstValue = value
    }

}
