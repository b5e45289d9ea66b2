/*
 * Renders the typing indicator row of a private chat. The row is inflated in the constructor and
 * the MessageHolder hooks are stubbed out, so it is filled only through bindTypingView. That
 * method reads the items around the position to pick the bubble background and the avatar
 * visibility, then starts the typing animation.
 */
package com.maverick.chat.viewholder

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.chat.data.ChatData
import com.maverick.common.chat.data.RealChatMessageItem
import com.maverick.lobby.R

import listener.ChatItemClickListener

/**
 * 私聊正在输入
 */
class PrivateChatTypingMessageHolder constructor(
    override val fragment: BaseFragment,
    parent: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener?,
    override val context: Context = parent.context,
    override val itemView: View = LayoutInflater.from(context).inflate(
        R.layout.item_private_chat_typing, parent, false
    ),
) : MessageHolder(
    fragment,
    parent,
    spec,
    chatItemClickListener,
    context,
    itemView
) {

    /**
     * Position must be a valid index into msgList; neighbours outside the list become null, so
     * with three items position 0 has no previous item and position 2 has no next one.
     */
    fun bindTypingView(msgList: List<ChatData>, position: Int) {
        val viewAvatar = itemView.findViewById<ImageView>(R.id.viewAvatar)
        val viewTypingBg = itemView.findViewById<View>(R.id.viewTypingBg)
        val viewTypingAnimation = itemView.findViewById<ImageView>(R.id.viewTypingAnimation)
        val currentItem = msgList[position]
        val lastItem: ChatData? = if (position > 0) {
            msgList[position - 1]
        } else {
            null
        }
        val nextItem = if (position + 1 < msgList.size) {
            msgList[position + 1]
        } else {
            null
        }
        LogUtil.log("PrivateChatTypingMessageHolder", "viewTypingBg.setBackgroundResource")
        // The background depends on the previous, current and next items together, and either
        // neighbour may be null at the list edges.
        setPrivateChatBackgroundRes(
            viewTypingBg,
            lastItem,
            currentItem,
            nextItem
        )

        // The avatar appears only after a real chat message: always after a system message,
        // otherwise only when the current user sent it and the room id is not empty. At position
        // 0, or after any other item type, it is hidden.
        val isShowAvatar = when (lastItem) {
            is RealChatMessageItem -> {
                val fromUserId = lastItem.chat.fromUserId
                val isSystem = lastItem.isSystemMessage()
                if (!isSystem) {
                    // fromUserId must be non-null for a non-system message, or the !! throws.
                    LoginUtil.isCurrentUser(fromUserId!!) && !TextUtils.isEmpty(spec.chatIdInfo.roomId)
                } else {
                    true
                }
            }
            else -> {
                false
            }
        }

        if (isShowAvatar) {
            val user = AppUserManager.getUserById(spec.chatIdInfo.roomId, true)
            Glide.with(viewAvatar.context)
                .load(user.profilePhoto)
                .into(viewAvatar)
            viewAvatar.visibility = View.VISIBLE
        } else {
            viewAvatar.visibility = View.GONE
        }
        (viewTypingAnimation.background as AnimationDrawable).start()
    }

    override fun onBindView(msgList: List<ChatData>, message: Chat, position: Int, findLast: Boolean) = Unit

    override fun onCreateView(parent: ViewGroup): View? = null


}
