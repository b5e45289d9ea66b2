/*
 * Finishes the title animation of the group-picture item: a cancel snaps the title back to normal
 * scale and position, and the end fades the background out and then resumes playback.
 */
package com.maverick.room_ui.adapter

import android.animation.Animator
import android.view.View
import android.widget.TextView
import com.maverick.base.widget.listener.SimpleAnimatorListener
import com.maverick.lobby.R

class GroupPicAnimatorListener(val view: View, val holder: SummaryRoomGroupPicViewHolder) : SimpleAnimatorListener() {
    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        view.findViewById<TextView>(R.id.viewGroupPicTitle).scaleX = 1f
        view.findViewById<TextView>(R.id.viewGroupPicTitle).scaleY = 1f
        view.findViewById<TextView>(R.id.viewGroupPicTitle).translationY = 0f
    }
    /**
     * Android also calls this after a cancel, so the fade and the resume run in both cases.
     */
    override fun onAnimationEnd(animation: Animator) {
        view.findViewById<View>(R.id.viewGroupPicBg).animate().alpha(0f).setDuration(200).withEndAction(ResumePlayRunnable(holder)).start()
    }
}
