/*
 * Builds and starts a one-second 0-to-1 animator with an accelerating curve that drives the title
 * listener, and stores it on the holder so a detach can cancel it.
 */
package com.maverick.room_ui.adapter

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator

class StartAnimationRunnable(val holder: SummaryRoomGroupPicViewHolder) : Runnable {
    override fun run() {
        val view = holder.itemView
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.interpolator = AccelerateInterpolator(2f)
        animator.duration = 1000
        animator.addUpdateListener(GroupPicTitleAnimatorListener(view, animator, holder))
        animator.start()
        holder.animator = animator
    }
}
