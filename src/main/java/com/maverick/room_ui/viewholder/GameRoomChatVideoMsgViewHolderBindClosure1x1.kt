/*
 * Runs as a no-argument callback for one holder and chat item, showing the sending look before the
 * send status delegate receives the chat and both status views.
 */
package com.maverick.room_ui.viewholder

import android.view.View
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.lobby.R
import app.roomitem.ChatMessageItem

/**
 * Updates sending state by showing the sending view, hiding the failure view
 * and delegating to the send status delegate.
 */
internal class GameRoomChatVideoMsgViewHolderBindClosure1x1(
    private val holder: GameRoomChatVideoMsgViewHolder,
    private val data: ChatMessageItem
) : () -> Unit {
    override fun invoke() {
        // The !! makes a null itemView or a missing view throw here, while the delegate call below
        // receives the same lookups as nullable values.
        ViewExtCalls.setVisible(
            holder.itemView
                ?.findViewById<View>(R.id.viewSending)!!,
            true
        )
        ViewExtCalls.setVisible(
            holder.itemView
                ?.findViewById<View>(R.id.viewSendFailure)!!,
            false
        )
        holder.sendStatusDelegate.chatSendingChangeToFailureHandle(
            holder.fragment,
            data.chat,
            holder.itemView?.findViewById(R.id.viewSending),
            holder.itemView?.findViewById(R.id.viewSendFailure)
        )
    }
}
