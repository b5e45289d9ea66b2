package com.maverick.room_ui.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.component.BaseFragment
import com.maverick.common.room.viewmodel.RoomChatViewModel
import com.maverick.lobby.R

/**
 * Share-room chat row; inflated detached from the parent and handed to the shared game-room chat
 * holder with the fragment and optional view model.
 */
class ShareRoomMessageViewHolder(override var fragment: BaseFragment, parent: ViewGroup, override var viewModel: RoomChatViewModel?, override val childView: View =
        LayoutInflateUtil.inflate2(
            parent,
            R.layout.item_share_room_message,
            parent,
            false,
            "<init>"
        )) : BaseGameRoomChatViewHolder(fragment, parent, viewModel, childView)
