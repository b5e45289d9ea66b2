package com.maverick.room_ui.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.component.BaseFragment
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.common.room.viewmodel.RoomChatViewModel
import com.maverick.lobby.R

/**
 * Chat row for text messages; viewType selects whether the long-press menu is offered.
 */
class GameRoomChatTextMsgViewHolder constructor(
    override var fragment: BaseFragment,
    parent: ViewGroup,
    override var viewModel: RoomChatViewModel?,
    val viewType: Int,
    override val childView: View = LayoutInflateUtil.inflate2(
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

}
