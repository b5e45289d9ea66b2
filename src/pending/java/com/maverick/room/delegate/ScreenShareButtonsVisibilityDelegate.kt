/*
 * Decides whether the screen-share button is shown and whether it offers the start or the end icon
 * and label. The decision uses the user's speak permission, the room and group settings, and the
 * current screen-share state. Three passes run in order, and each can overwrite the one before.
 * First, checkVisibility sets a base state from the permission. Second, while sharing is active,
 * the icon is reset or the button hidden depending on who is broadcasting. Last,
 * shouldHideScreenShare() can force the button hidden. Because that final check comes last, it
 * wins over everything before it.
 */
package com.maverick.room.delegate

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.maverick.base.modules.RoomModule
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.base.util.UserManager
import roomui.ScreenShareVisibility
import textutil.TextBinder
import com.maverick.base.kotlin_ext.setVisible

class ScreenShareButtonsVisibilityDelegate(
    val roomManager: RoomManagerImpl,
) : ScreenShareVisibility {

    override fun updateScreenShareButtonsVisibility(viewScreenShare: View) {
        // Chooses the end variant while share mode is active and the start variant otherwise, and
        // always makes the view visible.
        fun updateTargetViews() {
            if (RoomModule.getService().isInScreenShareMode()) {
                viewScreenShare.findViewById<ImageView>(
                    com.maverick.lobby.R.id.imageScreenShare
                ).setImageResource(com.maverick.lobby.R.drawable.ic_room_screen_end)

                TextBinder.bindText(
                    com.maverick.lobby.R.string.room_end,
                    viewScreenShare.findViewById<TextView>(com.maverick.lobby.R.id.textScreenShare)
                )

            } else {

                viewScreenShare.findViewById<ImageView>(
                    com.maverick.lobby.R.id.imageScreenShare
                ).setImageResource(com.maverick.lobby.R.drawable.ic_room_screen)

                TextBinder.bindText(
                    com.maverick.lobby.R.string.room_screen,
                    viewScreenShare.findViewById<TextView>(com.maverick.lobby.R.id.textScreenShare)
                )

            }
            viewScreenShare.setVisible(true)
        }

        fun checkVisibility() {
            // Permission 0 shows the button only if the room has screen sharing enabled.
            // Permission 3 defers to the group's privacy. Every other value shows the button.
            when (roomManager.speakPermission()) {
                0 -> {
                    if (roomManager.room.enableScreenSharing) {
                        updateTargetViews()
                    } else {
                        viewScreenShare.setVisible(false)
                    }
                }
                3 -> {
                    // With no group, or with a privacy other than 1 or 2, neither branch runs. The
                    // view then keeps whatever visibility and icon it had before this call.
                    val privacy = roomManager.group?.privacy
                    if (privacy == 2) {
                        viewScreenShare.setVisible(false)
                    } else if (privacy == 1) {
                        updateTargetViews()
                    }
                }
                else -> {
                    updateTargetViews()
                }
            }
        }

        checkVisibility()
        // This block never calls setVisible(true), so in its first two branches visibility stays
        // as checkVisibility left it. For example, with permission 0, sharing disabled and me as
        // broadcaster, the button stays hidden but gets the end icon.
        if (RoomModule.getService().isInScreenShareMode()) {
            if (UserManager.isMe(RoomModule.getService().broadcasterUserId)) {
                // 如果自己是共享者
                viewScreenShare.findViewById<ImageView>(
                    com.maverick.lobby.R.id.imageScreenShare
                ).setImageResource(com.maverick.lobby.R.drawable.ic_room_screen_end)

                TextBinder.bindText(
                    com.maverick.lobby.R.string.room_end,
                    viewScreenShare.findViewById<TextView>(com.maverick.lobby.R.id.textScreenShare)
                )
            } else if (!UserManager.isMe(RoomModule.getService().broadcasterUserId) &&
                RoomModule.getService().isInMyRoom()
            ) {
                // Someone else's share in my own room gets the start icon instead of the end one.
                viewScreenShare.findViewById<ImageView>(
                    com.maverick.lobby.R.id.imageScreenShare
                ).setImageResource(com.maverick.lobby.R.drawable.ic_room_screen)

                TextBinder.bindText(
                    com.maverick.lobby.R.string.room_screen,
                    viewScreenShare.findViewById<TextView>(com.maverick.lobby.R.id.textScreenShare)
                )
            } else {
                // Someone else's share in a room that isn't mine hides the button, even if
                // checkVisibility had shown it.
                viewScreenShare.setVisible(false)
            }
        }

        // This runs after every other pass, so a true result hides the button regardless of the
        // earlier outcome.
        if (roomManager.shouldHideScreenShare()) {
            viewScreenShare.setVisible(false)
        }
    }
}
