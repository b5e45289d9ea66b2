/*
 * Reacts to a chat sub-type message in the room by choosing between a confirm dialog and a toast
 * from the message's subType and the user's role. The dialog needs the view action manager's host
 * activity; toasts use the application context, so they show without one.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.modules.RoomModule
import com.maverick.base.util.AppContext
import com.maverick.base.widget.dialog.confirm.CommonConfirmWithTitleSubtitleDialog
import com.maverick.lobby.R
import app.event.ChatSubTypeEvent
import toast.ToastUtils

class RoomChatConfirmConsumer(val roomFragment: RoomFragment) : io.reactivex.functions.Consumer<ChatSubTypeEvent> {
    override fun accept(chatSubTypeEvent: ChatSubTypeEvent) {
        val manager = roomFragment.viewActionManager
        // Sub type 3 is a confirm dialog for the host; sub types 0-2 are toasts for everyone, speakers or audience.
        if (chatSubTypeEvent.response.chat.subType == 3 && RoomModule.getService().isMyRoleHost()) {
            // No host activity means no dialog, and the toast branch is not tried instead.
            val activity = manager.hostActivity
            if (activity != null) {
                val dialog = CommonConfirmWithTitleSubtitleDialog(activity)
                dialog.showDialog(
                    chatSubTypeEvent.response.chat.title,
                    chatSubTypeEvent.response.chat.message,
                    chatSubTypeEvent.response.chat.alert,
                    confirmColor = AppContext.context.getColor(R.color.colorPrimary)
                )
            }
        } else {
            // A subType 3 message reaching here is for a non-host, falls to else and shows
            // nothing; so does any subType above 3.
            val shouldToast = when (chatSubTypeEvent.response.chat.subType) {
                0 -> true
                1 -> RoomModule.getService().isMyRoleSpeaker()
                2 -> RoomModule.getService().isMyRoleAudience()
                else -> false
            }
            if (shouldToast) {
                ToastUtils.showMessage(AppContext.context, chatSubTypeEvent.response.chat.message)
            }
        }
    }
}
