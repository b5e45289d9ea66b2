package com.maverick.room_ui.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.component.BaseFragment
import com.maverick.common.room.viewmodel.RoomChatViewModel
import com.maverick.lobby.R

/**
 * Suggested-media chat row; the view model may be null, and the layout is inflated without
 * attaching so the RecyclerView can attach it.
 */
class SuggestMediaMessageViewHolder(override var fragment: BaseFragment, parent: ViewGroup, override var viewModel: RoomChatViewModel?, override val childView: View =
        LayoutInflateUtil.inflate2(
            parent,
            R.layout.item_suggest_media_message,
            parent,
            false,
            "<init>"
        )) : BaseGameRoomChatViewHolder(fragment, parent, viewModel, childView)
