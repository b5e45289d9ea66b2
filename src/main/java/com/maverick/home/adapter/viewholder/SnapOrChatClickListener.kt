/*
 * Chooses between two actions for a home row tap after the same per-view throttle as the other row
 * listeners: with the snap icon showing it notifies onFilterChanged, clears the user's flag and
 * redraws the row's status, otherwise it opens a private chat room with that user through the chat
 * module's service.
 */
package com.maverick.home.adapter.viewholder


import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import app.chat.format.ChatUtil
import app.home.binding.HomeOnlineFollowingBinding
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.modules.ChatModule
import com.maverick.base.util.chat.ChatType
import com.maverick.home.manager.UserFlagStore

class SnapOrChatClickListener(
    val trackBefore: Boolean,
    val view: View,
    val interval: Long,
    val trackAfter: Boolean,
    val viewBinding: HomeOnlineFollowingBinding,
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
            view.setLastClickTime(uptimeMillis)
            if (trackAfter) {
                trackClick()
            }
            // The branch is chosen from what the icon shows at tap time, not from any field of
            // holder.data.
            if (viewBinding.imageHomeSnapIcon.isVisible) {
                holder.clickListener.onFilterChanged(holder.data)
                UserFlagStore.setUserFlag(holder.data.uid, false)
                // refreshStatus runs only after the flag is cleared, so the redraw comes after the
                // flag change is made.
                holder.refreshStatus(holder.data)
            } else {
                val userPB = holder.data.userPb
                val type = ChatType.PRIVATE_CHAT

                // This id is built from userPb.uid, while the other branch keys on data.uid.
                val chatEntity = ChatEntity(ChatUtil.buildChatIdByType(type, userPB.uid))
                ChatModule.getService().launchChatRoom(chatEntity)
            }
        }
    }
}
