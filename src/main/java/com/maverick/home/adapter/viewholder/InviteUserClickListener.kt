/*
 * Sends an invite for the row's user: taps on view closer than interval milliseconds to the last
 * accepted one are dropped, and accepted taps pass a private-chat id built from the row's uid to
 * onInvite.
 */
package com.maverick.home.adapter.viewholder


import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import app.chat.format.ChatUtil
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.util.chat.ChatType

class InviteUserClickListener(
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
        // With interval 500 and a last accepted tap at 1000, taps at 1400 and 1500 are dropped
        // (the test is strict) while 1600 passes.
        val uptimeMillis = SystemClock.uptimeMillis()
        // Throttle repeated clicks unless the view is checkable
        if (ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > interval || view is Checkable) {
            view.setLastClickTime(uptimeMillis)
            if (trackAfter) {
                trackClick()
            }
            holder.clickListener.onInvite(holder.context, ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, holder.data.uid))
        }
    }
}
