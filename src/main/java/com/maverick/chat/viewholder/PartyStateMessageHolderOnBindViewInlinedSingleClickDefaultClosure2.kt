package com.maverick.chat.viewholder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate

/**
 * Throttled click listener that hands the tapped Chat to the view model, routing private and group
 * chats to separate LiveData fields.
 */
class PartyStateMessageHolderOnBindViewInlinedSingleClickDefaultClosure2(
    val withVibration: Boolean,
    val clickedView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    val message: Chat,
    val holder: PartyStateMessageHolder
) : View.OnClickListener {
    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) {
            vibrate()
        }
        val now = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.getLastClickTime(clickedView, now)
        // Same throttle rule as the other closures: pass when the gap since the last recorded
        // click exceeds time, or always for Checkable views.
        if (lastClickTime > time || clickedView is Checkable) {
            clickedView.setLastClickTime(now)
            if (withThrottledVibration) {
                vibrate()
            }
            // setValue is only allowed on the main thread; post from elsewhere.
            if (message.isPrivateChat()) {
                // Private chats and group chats feed different LiveData so each observer only
                // receives its own kind of message: the private chat's user header joins the
                // message's 1-on-1 party, the group header joins the group's live room.
                val liveData = holder.spec.viewModel.failedChatLiveData
                if (isMainThread()) {
                    liveData.value = message
                } else {
                    // postValue defers to the main thread; if several posts land before it runs,
                    // only the last message is delivered.
                    liveData.postValue(message)
                }
            } else {
                val liveData = holder.spec.viewModel.chatJoinRoomEvent
                if (isMainThread()) {
                    liveData.value = true
                } else {
                    liveData.postValue(true)
                }
            }
        }
    }
}
