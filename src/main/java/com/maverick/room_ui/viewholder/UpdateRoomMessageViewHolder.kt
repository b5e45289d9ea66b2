package com.maverick.room_ui.viewholder

import android.view.View
import app.roomitem.ChatMessageItem
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.component.BaseFragment
import com.maverick.common.room.viewmodel.RoomChatViewModel
import com.maverick.lobby.R

/**
 * Update-room chat row; the layout is inflated detached and passed to the shared game-room chat
 * holder.
 */
class UpdateRoomMessageViewHolder(internal var fragment: BaseFragment, parent: ViewGroup, internal var viewModel: RoomChatViewModel?, internal val childView: View =
        LayoutInflateUtil.inflate2(
            parent,
            R.layout.item_update_room_message,
            parent,
            false,
            "<init>"
        )) : BaseGameRoomChatViewHolder(fragment, parent, viewModel, childView) {

    /**
     * Fills the shared sender row and puts this row's view into the content frame; the adapter
     * sets the message text afterwards.
     */
    fun bind(item: ChatMessageItem, position: Int) = bindContent(item, position)
}
