/*
 * Holds a system-message chat row, inflating the game-room system message layout unless a view is
 * passed in. The holder adds no binding logic of its own.
 */
package com.maverick.room_ui.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.viewmodel.RoomChatViewModel
import com.maverick.lobby.R

class TextUpdateViewHolder(
    parent: ViewGroup,
    model: RoomChatViewModel?,
    val containerView: View
    = LayoutInflateUtil.inflate(parent, R.layout.item_game_room_chat_system_message, parent, false, "<init>")
) : BaseViewHolder(containerView)
