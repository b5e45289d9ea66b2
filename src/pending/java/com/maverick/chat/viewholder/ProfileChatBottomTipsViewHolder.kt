/*
 * Holds the bottom tips row of the profile chat list, inflated from item_profile_chat_bottom_tips.
 * Binding only logs and passes the position to the base bindTo; the list and chat arguments are
 * not read, so the row always shows its static layout.
 */
package com.maverick.chat.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.base.database.entity.Chat
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.base.util.Logger
import com.maverick.base.util.LayoutInflaterUtils

class ProfileChatBottomTipsViewHolder(
    parent: ViewGroup,
    override val containerView: View = LayoutInflaterUtils.inflate(
        parent,
        R.layout.item_profile_chat_bottom_tips,
        parent,
        false,
        "<init>"
    )
) : BaseViewHolder(containerView) {
    val TAG = "ProfileChatBottomTipsViewHolder"
    fun bindTo(msgList: MutableList<Chat>, data: Chat, position: Int) {
        Logger.logI("bind data")
        super.bindTo(position)
    }
}
