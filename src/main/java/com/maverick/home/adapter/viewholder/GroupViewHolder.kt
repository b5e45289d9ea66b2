/*
 * Renders one recently online group row with its avatar, name, an add-member button and a
 * group-chat button. The click handlers are set once in init and read the lateinit data field only
 * when tapped. Because of this, each bindInviteInfo call must store its item before either button
 * acts, and a recycled holder then targets the newest group.
 */
package com.maverick.home.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.maverick.base.kotlin_ext.clickWithTrigger
import com.maverick.base.modules.CommonModule
import com.maverick.base.util.applyRippleBackground
import com.maverick.base.util.chat.ChatType
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.lobby.R
import com.maverick.home.listeners.MorePartyActionListener
import app.home.binding.GroupItemBinding
import app.home.item.RecentlyOnlineGroupItem
import app.chat.format.ChatUtil

class GroupViewHolder(
    parent: ViewGroup,
    private val clickListener: MorePartyActionListener,
    val context: Context = parent.context,
    val viewBinding: GroupItemBinding = GroupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) : BaseViewHolder(viewBinding.root) {

    init {
        viewBinding.addMemberView.applyRippleBackground(16.0f)
        viewBinding.addMemberView.clickWithTrigger {
            // Reading data before bindInviteInfo has run throws, because a lateinit field is unset
            // until then.
            CommonModule.service.launchInviteUserToGroup(data.groupId, "homepage")
        }

        viewBinding.groupChatView.clickWithTrigger {
            // The chat id is built from ChatType.GROUP_CHAT and the bound groupId, then passed
            // with the holder's context to the shared listener's onInvite.
            clickListener.onInvite(context, ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, data.groupId))
        }
    }

    lateinit var data: RecentlyOnlineGroupItem

    /**
     * Shows a group with nobody else in it yet: its picture and name, with the invite and chat
     * buttons.
     */
    fun bindInviteInfo(data: RecentlyOnlineGroupItem, position: Int) {
        super.bindTo(position)
        this.data = data
        GlideUtils.with(itemView)
            .load("${data.group.profilePic}?d=200x200&q=80")
            .placeholder(R.drawable.default_user_avatar)
            .into(viewBinding.groupAvatar)
        viewBinding.groupNameText.text = data.group.name
    }
}
