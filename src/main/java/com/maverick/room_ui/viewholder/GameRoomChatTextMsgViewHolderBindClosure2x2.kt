/*
 * Chat-taking callback that asks the holder to resend the captured message's chat; the Chat passed
 * in is unused.
 */
package com.maverick.room_ui.viewholder

import app.roomitem.ChatMessageItem
import com.maverick.base.database.entity.Chat

internal class GameRoomChatTextMsgViewHolderBindClosure2x2(private val holder: GameRoomChatTextMsgViewHolder, private val data: ChatMessageItem) : (Chat) -> Unit {
        override fun invoke(it: Chat) {
            holder.resend(data.chat)
        }
    }
