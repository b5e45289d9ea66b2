/*
 * Handles an animation that moves the overlay to the floating window's height. Start marks the
 * other animation as running and clears the chat flag. End clears the other flag and applies the
 * height as translationY through the manager. Cancel writes the same value straight onto the
 * overlay view.
 */
package app.floating.animation

import android.animation.Animator
import com.maverick.main.util.FloatingViewBehaviorManager

class BehaviorRestoreListener internal constructor(
    private val manager: FloatingViewBehaviorManager
): Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {

        manager.otherAnimationRunning = false

        val preferLastTransitionYDest = manager.floatingWindowHeight.toFloat()

        val lastTransitionY = preferLastTransitionYDest.toFloat()

        manager.setOverlayTranslationY(lastTransitionY)
    }

    /**
     * Cancel only positions the view; the flag is cleared in onAnimationEnd, which Animator calls
     * after a cancel.
     */
    override fun onAnimationCancel(animation: Animator?) {

        val preferLastTransitionYDest = manager.floatingWindowHeight.toFloat()

        val lastTransitionY = preferLastTransitionYDest.toFloat()

        manager.overlayView.translationY = lastTransitionY
    }

    override fun onAnimationStart(animation: Animator?) {

        manager.otherAnimationRunning = true

        manager.chatAnimationRunning = false
    }

}
