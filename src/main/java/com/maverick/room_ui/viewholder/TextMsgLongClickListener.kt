/*
 * Opens the copy/forward menu when a text chat message is long-pressed. Every long-press is
 * consumed, but nothing happens for messages still sending or failed to send. The menu is shown
 * only when the holder's viewType is 1.
 */
package com.maverick.room_ui.viewholder

import android.view.View
import app.roomitem.ChatMessageItem
import com.maverick.base.util.StringUtils
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.lobby.R

class TextMsgLongClickListener constructor(
    val data: ChatMessageItem,
    val viewHolder: GameRoomChatTextMsgViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        if (data.chat.mySending || data.chat.myFailedToSend) {
            return true
        }

        // Stores the message id in a global before the menu is shown, falling back to the server
        // id as text when the client id is null.
        StringUtils.messageIdClient =
            data.chat.messageIdClient ?: "${data.chat.messageIdServer}"
        if (viewHolder.viewType == 1) {
            val itemView = ChatMenuPopup(
                viewHolder.fragment.context,
                data.chat
            )
            itemView.bindMenuActions(
                onCopy = GameRoomChatTextMsgViewHolderBindClosure2x1(viewHolder, data),
                onForward = GameRoomChatTextMsgViewHolderBindClosure2x2(viewHolder, data)
            )
            viewHolder.helper = itemView
            val anchor = viewHolder.containerView.findViewById<View>(R.id.textContent)
            itemView.showNearAnchor(anchor!!)
        }

        return true
    }

}
