/*
 * Mirrors a dismiss animation into the manager's two running flags, marking the other animation as
 * running and the chat animation as stopped while it plays. If the animation is cancelled, the
 * container snaps back to the manager's last recorded y.
 */
package app.floating.animation

import android.animation.Animator
import com.maverick.main.util.FloatingViewBehaviorManager
import com.maverick.room.manager.RoomUiDelegate

class BehaviorDismissListener constructor(
    private val manager: FloatingViewBehaviorManager,
    private val viewHolder: RoomUiDelegate
) : Animator.AnimatorListener {


    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        manager.otherAnimationRunning = false
    }

    /**
     * The flag is left alone here because Animator calls onAnimationEnd after a cancel, which
     * clears it.
     */
    override fun onAnimationCancel(animation: Animator?) {
        viewHolder.getContainer().y = manager.lastPosition.y
    }

    override fun onAnimationStart(animation: Animator?) {

        manager.otherAnimationRunning = true

        manager.chatAnimationRunning = false
    }
}
