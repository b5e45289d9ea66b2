/*
 * Handles an animation that returns the overlay to zero translation. While it runs, the chat flag
 * is set and the other flag is cleared. On end or cancel, the overlay finishes at translationY 0.
 */
package app.floating.animation

import android.animation.Animator
import com.maverick.main.util.FloatingViewBehaviorManager

class BehaviorResetListener internal constructor(
    private val manager: FloatingViewBehaviorManager
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        manager.chatAnimationRunning = false
        manager.setOverlayTranslationY(0F)
    }

    /**
     * Writes the view directly rather than through setOverlayTranslationY. Animator still calls
     * onAnimationEnd after a cancel, so the setter and the flag reset run too.
     */
    override fun onAnimationCancel(animation: Animator?) {
        val preferMaxTransitionY = 0F
        manager.overlayView.translationY = preferMaxTransitionY
    }

    override fun onAnimationStart(animation: Animator?) {
        manager.chatAnimationRunning = true
        manager.otherAnimationRunning = false
    }
}
