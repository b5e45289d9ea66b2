/*
 * Handles a tap on a user's avatar by asking the chat view holder to post a seat request for that
 * user. Repeated taps inside the throttle window are dropped. The tracked flag vibrates the device
 * before that check, and the ignored flag vibrates it once the tap passes.
 */
package com.maverick.room_ui.viewholder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setViewTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.proto.LobbyProto
import com.maverick.common.widget.MovingHeadView

class AvatarClickListener(
    val tracked: Boolean,
    val it: View,
    val throttleMillis: Long,
    val ignored: Boolean,
    val holder: BaseGameRoomChatViewHolder,
    val user: LobbyProto.UserPB
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickLogUtil.log(v, "it.toString()", "APP_CLICK_TAG")
        if (tracked) {
            vibrate()
        }
        val t = SystemClock.uptimeMillis()
        // Ignore repeated clicks within the throttle window, except on checkable views
        if (ClickTimeTracker.elapsedSinceLastClick(it, t) > throttleMillis || it is Checkable) {
            // Only accepted taps store their time here. A dropped tap leaves the stored time
            // unchanged.
            it.setViewTime(t)
            if (ignored) {
                vibrate()
            }
            // This cast throws ClassCastException if the view is not a MovingHeadView, and then
            // postUserSeat is never reached.
            it as MovingHeadView
            holder.postUserSeat(user)
        }
    }
}
