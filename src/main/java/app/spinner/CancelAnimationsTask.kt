/*
 * Stops every spinner animator held in LoadingAnimationState and clears its reference; null ones
 * are skipped, so running it a second time does nothing further.
 */
package app.spinner

class CancelAnimationsTask(
    private val owner: LoadingAnimationState
) : Runnable {
    override fun run() {
        if (owner.shrinkAnimator != null) {
            owner.shrinkAnimator!!.cancel()
            owner.shrinkAnimator = null
        }
        if (owner.rotationAnimator != null) {
            owner.rotationAnimator!!.cancel()
            owner.rotationAnimator = null
        }
        if (owner.sweepAnimator != null) {
            owner.sweepAnimator!!.cancel()
            owner.sweepAnimator = null
        }
    }

}
