/*
 * Shows a system line saying the user was removed from the group, on top of
 * BaseSystemMessageHolder's layout.
 */
package com.maverick.chat.viewholder

import android.view.ViewGroup
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.common.chat.data.ChatData
import com.maverick.lobby.R
import listener.ChatItemClickListener

class GroupUserKickedMessageHolder(
    override val fragment: BaseFragment,
    parent: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener?,
) : BaseSystemMessageHolder(fragment, parent, spec, chatItemClickListener) {

    override fun onBindView(msgList: List<ChatData>, message: Chat, position: Int, isSelectMode: Boolean) {
        // The same fixed text is shown whatever the message or position; the safe call skips it
        // when viewSystemMessage is null.
        viewSystemMessage?.text = context.getString(R.string.groups_removed)
    }
}
