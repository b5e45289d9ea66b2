/*
 * Chat-taking callback that copies the captured message's text through the holder's message
 * delegate and ignores the Chat argument it receives.
 */
package com.maverick.room_ui.viewholder

import app.roomitem.ChatMessageItem
import com.maverick.base.database.entity.Chat

internal class GameRoomChatTextMsgViewHolderBindClosure2x1(private val holder: GameRoomChatTextMsgViewHolder, private val data: ChatMessageItem) : (Chat) -> Unit {
        override fun invoke(it: Chat) {
            val copyText = data.chat.text
            holder.msgHandleDelegate.copyChatText(copyText)
        }
    }
