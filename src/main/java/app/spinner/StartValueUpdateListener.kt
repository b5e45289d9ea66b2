package app.spinner

import android.animation.ValueAnimator

/**
 * Copies each frame's animated value into the shared start value.
 */
class StartValueUpdateListener(
    private val owner: LoadingAnimationState
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The cast assumes a float animator, as ValueAnimator.ofFloat builds.
        owner.startValue = valueAnimator.animatedValue as Float
    }
}
