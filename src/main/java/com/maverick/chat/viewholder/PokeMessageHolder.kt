/*
 * Renders a poke notice as a system-message row. onCreateView inflates the system-message layout
 * and caches its text view, and onBindView fills that view with a sentence built around another
 * user's nickname. onCreateView must run before onBindView, or viewSystemMessage stays null and
 * the text is skipped.
 */
package com.maverick.chat.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.format.ChatUtil
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.util.AppContext
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.chat.data.ChatData
import com.maverick.lobby.R
import listener.ChatItemClickListener

class PokeMessageHolder : MessageHolder {
    var viewSystemMessage: TextView? = null
    override val fragment: BaseFragment
    override val spec: IChatHolderSpec
    override val chatItemClickListener: ChatItemClickListener?

    constructor(
        fragment: BaseFragment,
        parent: ViewGroup,
        spec: IChatHolderSpec,
        chatItemClickListener: ChatItemClickListener?
    ) : super(fragment, parent, spec, chatItemClickListener) {
        this.fragment = fragment
        this.spec = spec
        this.chatItemClickListener = chatItemClickListener
    }

    override fun onBindView(
        msgList: List<ChatData>,
        message: Chat,
        position: Int,
        isLast: Boolean
    ) {
        val fromUserId = message.fromUserId
        val parsedChatData = ChatUtil.parseChatId(message.chatId)
        val poked = parsedChatData.roomId
        // If the sender is the current user, the text uses chat_you_poke_friend, otherwise
        // chat_friend_poke_you; both are formatted with the nickname of the user whose id is the
        // parsed chat id's roomId. fromUserId must be non-null or `!!` throws.
        val content = if (LoginUtil.isCurrentUser(fromUserId!!)) {
            AppUserManager.getUserById(poked, false).nickname.let {
                getFormattedString(
                    AppContext.getContext(),
                    R.string.chat_you_poke_friend,
                    it
                )
            }
        } else {
            AppUserManager.getUserById(poked, false).nickname.let {
                getFormattedString(
                    AppContext.getContext(),
                    R.string.chat_friend_poke_you,
                    it
                )
            }
        }
        viewSystemMessage?.text = content
        // The background is set on every bind, so a recycled view never keeps an earlier
        // background.
        viewSystemMessage?.setBackgroundResource(R.drawable.transparent_bg)
    }

    override fun onCreateView(parent: ViewGroup): View {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_chat_system_msg, parent, false)
        viewSystemMessage = itemView.findViewById(R.id.viewSystemMessage)
        return itemView
    }

    override fun isSystemMessage(): Boolean {
        return true
    }
}
