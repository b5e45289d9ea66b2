/*
 * Handles a show animation by marking the chat animation as running from start to end and clearing
 * the other flag at start. If the animation is cancelled, the container's y is restored to the
 * manager's last recorded position.
 */
package app.floating.animation

import android.animation.Animator
import com.maverick.main.util.FloatingViewBehaviorManager
import com.maverick.room.manager.RoomUiDelegate

class BehaviorShowListener constructor(
    private val manager: FloatingViewBehaviorManager,
    private val viewHolder: RoomUiDelegate
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        manager.chatAnimationRunning = false
    }

    override fun onAnimationCancel(animation: Animator?) {
        viewHolder.getContainer().y = manager.lastPosition.y
    }

    override fun onAnimationStart(animation: Animator?) {

        manager.chatAnimationRunning = true

        manager.otherAnimationRunning = false
    }
}
