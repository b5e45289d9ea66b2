/*
 * Row view holder for the top of a profile chat with no input box. It inflates
 * item_profile_chat_no_input_top without attaching it and keeps comeFrom as a mutable value.
 * Binding only writes a debug log and does not call the base bindTo.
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

class ProfileChatNoInputTopViewHolder(
    parent: ViewGroup,
    var comeFrom: Int,
    override val containerView: View = LayoutInflaterUtils.inflate(
        parent,
        R.layout.item_profile_chat_no_input_top,
        parent,
        false,
        "<init>"
    )
) : BaseViewHolder(containerView), LayoutContainer {
    val TAG = "ProfileChatNoInputTopViewHolder"

    fun bindTo(msgList: List<Chat>, data: Chat, position: Int) {
        Logger.logDebug("bind data")
    }
}
