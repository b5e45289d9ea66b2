package com.maverick.room_ui.adapter

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import com.maverick.base.kotlin_ext.dp
import com.maverick.lobby.R

class GroupPicTitleAnimatorListener(val view: View, private val animator: ValueAnimator, private val holder: SummaryRoomGroupPicViewHolder) : ValueAnimator.AnimatorUpdateListener {
    private var endListenerAdded = false

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Runs from 0 to 1 under the accelerate interpolator set by StartAnimationRunnable.
        val value = animation.animatedValue as Float
        // Title shrinks from 1.2x down to 1x while sliding up into place
        var scale = 1.2f - value
        // Scale is floored at 1, so from value 0.2 onward the title stays at normal size, e.g.
        // value 0.5 gives 0.7, clamped to 1.
        scale = if (scale < 1f) 1f else scale
        view.findViewById<TextView>(R.id.viewGroupPicTitle).scaleX = scale
        view.findViewById<TextView>(R.id.viewGroupPicTitle).scaleY = scale
        // Offset falls from 250dp at value 0 to 0 at value 1.
        view.findViewById<TextView>(R.id.viewGroupPicTitle).translationY = 250f.dp * (1 - value)
        // The end listener is added once, on the first frame.
        if (!endListenerAdded) {
            endListenerAdded = true
            animator.addListener(GroupPicAnimatorListener(view, holder))
        }
    }
}
