/*
 * Holds the bottom row of the profile chat list, inflated from item_profile_chat_bottom, and keeps
 * comeFrom as a public mutable property. Unlike the tips holders, bindTo only logs and does not
 * pass the position to the base bindTo.
 */
package com.maverick.chat.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.base.database.entity.Chat
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.base.util.Logger
import com.maverick.base.util.LayoutInflaterUtils

class ProfileChatBottomViewHolder(
    parent: ViewGroup,
    var comeFrom: Int,
    override val containerView: View = LayoutInflaterUtils.inflate(
        parent,
        R.layout.item_profile_chat_bottom,
        parent,
        false,
        "<init>"
    )
) : BaseViewHolder(containerView) {
    val TAG = "ProfileChatBottomViewHolder"

    fun bindTo(msgList: MutableList<Chat>, data: Chat, position: Int) {
        Logger.logI("bind data")
    }
}
