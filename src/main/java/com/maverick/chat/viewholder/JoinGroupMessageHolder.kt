/*
 * Renders a group-chat system line that says who added whom, and shows the group description when
 * the current user is among the people added. The invitee names come from the message's member
 * list, joined with commas, unless whoJoinGroup is non-empty, in which case
 * ChatUtil.joinNamesWithAnd builds them instead. onCreateView fills the inherited
 * viewSystemMessage and viewGroupDesc; both are written with safe calls, so a bind before creation
 * changes nothing.
 */
package com.maverick.chat.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.format.ChatUtil
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.getFormattedStringOrDefault
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.UserManager
import com.maverick.common.chat.data.ChatData
import com.maverick.lobby.R
import listener.ChatItemClickListener

class JoinGroupMessageHolder(
    override val fragment: BaseFragment,
    parent: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener?,
) : BaseSystemMessageHolder(fragment, parent, spec, chatItemClickListener) {

    private var viewGroupDesc: TextView? = null

    override fun onBindView(
        msgList: List<ChatData>,
        message: Chat,
        position: Int,
        isDisplayTime: Boolean,
    ) {
        // Throws if the message has no sender; a missing nickname becomes an empty name.
        val nickName = message.fromUser!!.nickname ?: ""
        var sb = ""
        val myId = UserManager.currentUser().uid
        val inGroup = StringBuilder()
        var isSelfInvited = false
        // The loop keeps going after the current user is found, because every nickname is still
        // needed for the list.
        if (message.members?.isNotEmpty() == true) {
            for (it in message.members!!) {
                if (!isSelfInvited && myId == it.user.uid) {
                    isSelfInvited = true
                }
                inGroup.append(it.user.nickname).append(", ")
            }
            // Cuts the trailing ", ": members A and B give "A, B, " and then "A, B". An empty or
            // null list leaves sb as "".
            sb = inGroup.substring(0, inGroup.length - 2)
        }

        // TextUtils.isEmpty treats both null and "" as empty, so only real whoJoinGroup text
        // replaces the member list.
        if (!TextUtils.isEmpty(message.whoJoinGroup)) {
            val whoJoinGroup = ChatUtil.joinNamesWithAnd(message.whoJoinGroup)
            viewSystemMessage?.text =
                context.getFormattedString(R.string.groups_sys_new_member, nickName, whoJoinGroup)
        } else {
            viewSystemMessage?.text =
                context.getFormattedString(R.string.groups_sys_new_member, nickName, sb)
        }
        if (isSelfInvited) {
            // The group is looked up by this screen's chat id, not taken from the message.
            val group = GroupModule.getService().getGroupById(spec.chatIdInfo.chatId)
            val description = group.description
            if (TextUtils.isEmpty(description))
                viewGroupDesc?.setVisible(false)
            else {
                viewGroupDesc?.setVisible(true)
                // defaultValue supplies a "name: description" fallback string.
                viewGroupDesc?.text = context.getFormattedStringOrDefault(
                    R.string.groups_sys_description,
                    group.name,
                    description,
                    defaultValue = "${group.name}: $description"
                )
            }
        } else {
            // Hiding the description explicitly stops a reused view from keeping it from an
            // earlier self-invited bind.
            viewGroupDesc?.setVisible(false)
        }
    }

    override fun onCreateView(parent: ViewGroup): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_group_chat_group_invited_msg, parent, false)
        viewSystemMessage = view.findViewById(R.id.viewSystemMessage)
        viewGroupDesc = view.findViewById(R.id.viewGroupDesc)
        return view
    }

}
