package com.maverick.room_ui.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import app.roomitem.ChatMessageItem
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.common.room.viewmodel.RoomChatViewModel
import com.maverick.lobby.R

/**
 * Chat row for text messages; viewType selects whether the long-press menu is offered.
 */
class GameRoomChatTextMsgViewHolder constructor(
    internal var fragment: BaseFragment,
    parent: ViewGroup,
    internal var viewModel: RoomChatViewModel?,
    val viewType: Int,
    internal val childView: View = LayoutInflateUtil.inflate2(
        parent,
        R.layout.item_game_room_chat_text_message,
        parent,
        false,
        "<init>"
    )
) : BaseGameRoomChatViewHolder(fragment, parent, viewModel, childView) {

    /**
     * Each holder owns its own delegates, so their state is never shared between rows.
     */
    val sendStatusDelegate = ChatSendStatusDelegate()
    val msgHandleDelegate = ChatMsgHandleDelegate()

    /**
     * Fills the shared sender row and puts the text view into the content frame; the adapter sets
     * the text, send state and listeners afterwards.
     */
    fun bind(item: ChatMessageItem, position: Int) = bindContent(item, position)

    /**
     * Forward action of the long-press menu: sends the chat on to another conversation through the
     * send-to screen. Does nothing once the fragment is detached.
     */
    fun resend(chat: Chat) {
        (fragment.activity as? BaseActivity)?.let { msgHandleDelegate.forwardChat(it, chat) }
    }
}
