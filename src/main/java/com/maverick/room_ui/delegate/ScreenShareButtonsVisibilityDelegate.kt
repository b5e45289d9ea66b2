/*
 * When the screen-share button view is bound, decides whether to show it and sets its icon, label
 * text and label colour. It is shown only to a user seated in their own room, and only when the
 * room lock value allows it. The label switches to the end text and its other colour only when
 * screen share mode is on and this user is the broadcaster.
 */
package com.maverick.room_ui.delegate

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.chat.viewholder.TextResourceBinder
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl

class ScreenShareButtonsVisibilityDelegate(val roomManager: RoomManagerImpl)  : RoomViewCallback {
    override fun onViewBound(view: View) {
        // Both branches set the same icon; only the label text and colour differ.
        fun updateScreenShareButtons(isScreenSharingStart: Boolean) {
            if (isScreenSharingStart) {
                view.findViewById<ImageView>(R.id.imageScreenShare).setImageResource(R.drawable.ic_room_screen_share)
                TextResourceBinder.setTextFromResource(R.string.room_end, view.findViewById<TextView>(R.id.textScreenShare))
                view.findViewById<TextView>(R.id.textScreenShare).setTextColor(AppContext.getContext().getColorCompat(R.color.color_FF62FD75))
            } else {
                view.findViewById<ImageView>(R.id.imageScreenShare).setImageResource(R.drawable.ic_room_screen_share)
                TextResourceBinder.setTextFromResource(R.string.room_screen, view.findViewById<TextView>(R.id.textScreenShare))
                view.findViewById<TextView>(R.id.textScreenShare).setTextColor(AppContext.getContext().getColorCompat(R.color.colorWhite70))
            }
        }

        // Lock 0 follows the room's enableScreenSharing flag, lock 3 hides the button in group
        // party rooms, and any other lock shows it; a user who is not seated never sees it.
        view.setVisible(roomManager.isSeatingInMyRoom() && when (roomManager.getRoomLock()) {
            0 -> roomManager.room.enableScreenSharing
            3 -> !roomManager.isGroupPartyRoom
            else -> true
        })
        // Outside screen share mode the idle label is shown, whoever the broadcaster id names.
        if (RoomModule.getService().isInScreenShareMode()) {
            updateScreenShareButtons(UserManager.isMe(RoomModule.getService().getBroadcasterUserId()))
        } else {
            updateScreenShareButtons(false)
        }

    }
}
