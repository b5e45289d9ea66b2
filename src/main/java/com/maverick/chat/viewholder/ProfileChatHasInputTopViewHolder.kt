/*
 * Holds the view for one chat list row, inflated from item_profile_chat_has_input_top once when
 * the holder is built and exposed through LayoutContainer.
 */
package com.maverick.chat.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.database.entity.Chat
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer
import com.maverick.base.util.Logger

class ProfileChatHasInputTopViewHolder(
    parent: ViewGroup,
    var comeFrom: Int,
    override val containerView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_profile_chat_has_input_top, parent, false)
) : BaseViewHolder(containerView), LayoutContainer {

    val TAG = "ProfileChatHasInputTopViewHolder"

    /**
     * Uses none of its arguments: it writes a debug log line and changes no view.
     */
    fun bindTo(msgList: List<Chat>, data: Chat, position: Int) {
        Logger.xd("bind data")
    }
}
