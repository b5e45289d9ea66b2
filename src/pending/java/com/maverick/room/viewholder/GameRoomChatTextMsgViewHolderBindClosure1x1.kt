/*
 * Runs once a text message resend is confirmed: it shows the left sending progress, hides the
 * failure view, and rebinds the holder's send-status delegate to the message.
 */
package com.maverick.room.viewholder

import com.maverick.base.util.ViewUtils
import textmsg.ChatTextMsgViewHolder
import app.roomitem.ChatMessageItem
import kotlinx.android.synthetic.main.item_game_room_chat_text_msg.*

class GameRoomChatTextMsgViewHolderBindClosure1x1 constructor(
    private val holder: ChatTextMsgViewHolder,
    private val data: ChatMessageItem
) : () -> Unit {
    override fun invoke() {
        ViewUtils.setVisible(holder.progressLeftSending, true)
        holder.run {
            ViewUtils.setVisible(viewSendFailure, false)
            chatSendStatusDelegate.bindSendStatus(fragment, data.chat, progressLeftSending, viewSendFailure)
        }
    }
}
