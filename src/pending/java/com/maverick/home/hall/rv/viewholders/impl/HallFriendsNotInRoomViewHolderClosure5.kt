/*
 * Throttled click listener for a friend row. It logs the clicked view and can vibrate on every
 * click. The row action goes ahead only when the value from ClickTimeTracker for singleClick
 * exceeds time, or when singleClick is Checkable. In that case it records the new click time, can
 * vibrate a second time, and installs an invite-user tap action on the row.
 */
package com.maverick.home.hall.rv.viewholders.impl

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView
import vibration.VibrationHelper
import com.maverick.base.util.Logger
import views.resetTouchState
import com.maverick.base.kotlin_ext.setLastClickTime
import views.setTapAction

class HallFriendsNotInRoomViewHolderClosure5(
    val withClickVibration: Boolean,
    val singleClick: View,
    val time: Long,
    val withThrottledClickVibration: Boolean,
    val holder: HallFriendsNotInRoomViewHolder,
    val applyInlined: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        Logger.logI(view.toString())
        if (withClickVibration) {
            VibrationHelper.vibrate()
        }
        val currentClickTime = System.currentTimeMillis()
        // Checkable views skip the time check, so they pass on every click.
        if (ClickTimeTracker.elapsedSinceLastClick(singleClick, currentClickTime) > time
            || singleClick is Checkable
        ) {
            singleClick.setLastClickTime(currentClickTime)
            if (withThrottledClickVibration) {
                VibrationHelper.vibrate()
            }
            // The listener is captured when the click passes, so the installed tap action keeps
            // using it even if holder.itemListener changes later. If there is no listener, nothing
            // is installed.
            val itemListener = holder.itemListener
            if (itemListener != null) {
                applyInlined.findViewById<ImageView>(R.id.imageInviteUser).setTapAction {
                    itemListener.onItemClick(holder.baseBean, "from_home_offline_poke_user")
                }
                applyInlined.findViewById<CircleImageView>(R.id.imageFriendAvatar).resetTouchState()
            }
        }
    }
}
