/*
 * Joins the row's online friend: taps are throttled per view by interval exactly as in
 * Join60SecondRoomClickListener, and an accepted tap calls onJoinOnlineFriend with the friend's
 * uid and false, where that listener passes true.
 */
package com.maverick.home.adapter.viewholder


import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick

class JoinOnlineFriendClickListener(
    val trackBefore: Boolean,
    val view: View,
    val interval: Long,
    val trackAfter: Boolean,
    val holder: HomeFriendsNotInRoomViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
        if (trackBefore) {
            trackClick()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // Throttle repeated clicks unless the view is checkable
        if (ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > interval || view is Checkable) {
            // The time is stored before dispatch, so a second tap during a slow join still
            // measures from this one.
            view.setLastClickTime(uptimeMillis)
            if (trackAfter) {
                trackClick()
            }
            holder.clickListener.onJoinOnlineFriend(holder.data.uid, false)
        }
    }
}
