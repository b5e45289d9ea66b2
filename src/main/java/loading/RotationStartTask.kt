package loading

import android.animation.ValueAnimator

internal class RotationStartTask(
    private val outer: LoadingAnimator
) : Runnable {

    override fun run() {
        // One full turn, 0 to 360 degrees, over one second.
        val animation: ValueAnimator = ValueAnimator.ofFloat(0f, 360f)
        animation.duration = 1_000L
        animation.addUpdateListener(RotationUpdater(outer))
        outer.secondAnimator?.cancel()
        animation.start()
        // Stored in the second slot, replacing any earlier animator there after cancelling it.
        outer.secondAnimator = animation
    }

}
