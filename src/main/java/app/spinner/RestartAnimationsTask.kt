/*
 * Eases startValue, rotationAngle and sweepAngle back to 0 over 1000 ms each, cancelling any
 * animator already stored before replacing it.
 */
package app.spinner

import android.animation.ValueAnimator

class RestartAnimationsTask(
    private val owner: LoadingAnimationState
) : Runnable {
    override fun run() {
        if(owner.shrinkAnimator != null){
            owner.shrinkAnimator!!.cancel()
        }
        // Each animator starts from the field's current value. For example, a sweepAngle of 270
        // runs from 270 to 0, and its listener writes each frame back into the field.
        owner.shrinkAnimator = ValueAnimator.ofFloat(owner.startValue, 0f).apply {
            duration = 1000
            addUpdateListener(StartValueUpdateListener(owner))
            start()
        }

        if (owner.rotationAnimator != null) {
            owner.rotationAnimator!!.cancel()
        }
        owner.rotationAnimator = ValueAnimator.ofFloat(owner.rotationAngle, 0f).apply {
            duration = 1000
            addUpdateListener(RotationAngleUpdateListener(owner))
            start()
        }

        if (owner.sweepAnimator != null) {
            owner.sweepAnimator!!.cancel()
        }
        owner.sweepAnimator = ValueAnimator.ofFloat(owner.sweepAngle, 0f).apply {
            duration = 1000
            addUpdateListener(SweepAngleUpdateListener(owner))
            start()
        }
    }

}
