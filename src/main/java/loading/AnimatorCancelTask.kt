/*
 * Cancels all three LoadingAnimator animators and nulls each slot, leaving no animator referenced
 * after it runs.
 */
package loading

internal class AnimatorCancelTask(
    private val outer: LoadingAnimator
) : Runnable {

    override fun run() {
        outer.firstAnimator?.cancel()
        outer.firstAnimator = null
        outer.secondAnimator?.cancel()
        outer.secondAnimator = null
        outer.thirdAnimator?.cancel()
        outer.thirdAnimator = null
    }

}
