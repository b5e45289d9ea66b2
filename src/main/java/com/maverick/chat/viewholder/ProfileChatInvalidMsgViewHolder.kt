/*
 * Row view holder for an invalid-message tip in a profile chat list. It inflates
 * item_profile_chat_invalid_tips without attaching it to the parent. Binding reads nothing from
 * the chat: it logs and passes the position to the base holder's bindTo.
 */
package com.maverick.chat.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.base.database.entity.Chat
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.base.util.LayoutInflaterUtils
import com.maverick.base.util.Logger
import kotlinx.android.extensions.LayoutContainer

class ProfileChatInvalidMsgViewHolder(
    parent: ViewGroup,
    override val containerView: View = LayoutInflaterUtils.inflate(
        parent,
        R.layout.item_profile_chat_invalid_tips,
        parent,
        false,
        "<init>"
    )
) : BaseViewHolder(containerView), LayoutContainer {
    val TAG = "ProfileChatInvalidMsgViewHolder"

    fun bindTo(msgList: List<Chat>, data: Chat, position: Int) {
        Logger.logDebug("bind data")
        super.bindTo(position)
    }
}
