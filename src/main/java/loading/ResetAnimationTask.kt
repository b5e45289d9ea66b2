/*
 * Eases all three values back to zero over one second each, cancelling the animator in each slot
 * before a new one replaces it.
 */
package loading

import android.animation.ValueAnimator

internal class ResetAnimationTask(
    private val outer: LoadingAnimator
) : Runnable {

    override fun run() {
        outer.firstAnimator?.cancel()
        // Starts from the current value, so a firstValue of 0.6 animates smoothly 0.6 to 0.
        var animation: ValueAnimator = ValueAnimator.ofFloat(outer.firstValue, 0f)
        animation.duration = 1_000L
        animation.addUpdateListener(FirstValueUpdater(outer))
        animation.start()
        outer.firstAnimator = animation
        // This also cancels a rotation animator that RotationStartTask left in the shared second
        // slot.
        outer.secondAnimator?.cancel()
        animation = ValueAnimator.ofFloat(outer.secondValue, 0f)
        animation.duration = 1_000L
        animation.addUpdateListener(SecondValueUpdater(outer))
        animation.start()
        outer.secondAnimator = animation
        outer.thirdAnimator?.cancel()
        animation = ValueAnimator.ofFloat(outer.thirdValue, 0f)
        animation.duration = 1_000L
        animation.addUpdateListener(ThirdValueUpdater(outer))
        animation.start()
        outer.thirdAnimator = animation
    }

}
