/*
 * Holds a user-join chat row. Spans on the row use viewModel to reach its messageLiveData, and
 * when viewModel is null their taps publish nothing.
 */
package com.maverick.room_ui.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.viewmodel.RoomChatViewModel
import com.maverick.lobby.R

class UserJoinMessageViewHolder constructor(
    parent: ViewGroup,
    var viewModel: RoomChatViewModel?,
    val containerView: View =
        LayoutInflateUtil.inflate2(parent, R.layout.item_user_join_message, parent, false, "<init>")
) : BaseViewHolder(containerView)
