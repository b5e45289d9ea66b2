package app.chatthread.findfriend

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.format.ChatUtil
import app.friends.ChatThreadGroupIMItem
import com.maverick.base.util.DateFormatManager
import com.maverick.base.widget.SlideLayout
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chatthread.delegate.ChatThreadListActions
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R

/**
 * Row for a group chat thread: the group's picture and name, the last message (with who sent it),
 * its time and the unread marks. A tap opens the chat, a long press offers pinning, the swipe
 * menu deletes the thread and the invite button invites people to the group.
 */
class GroupChatThreadHolder(
    parent: ViewGroup,
    val clickListener: ChatThreadListActions,
    val containerView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_chat_thread_group, parent, false)
) : BaseViewHolder(containerView) {

    fun bindChatThread(data: ChatThreadGroupIMItem, position: Int) {
        super.bindTo(position)
        val chatThread = data.chatThread
        val owner = chatThread.getOwner()
        val lastMsg = ChatUtil.buildGroupLastMsg(chatThread)
        val context = containerView.context

        // Listeners are set on every bind so they act on this row's thread and position.
        val root = containerView.findViewById<View>(R.id.viewChatThreadRoot)
        root.setOnClickListener { clickListener.onEnterChat(true, chatThread, position) }
        root.setOnLongClickListener(FindFriendLongClickListener(this, data, position))
        // A recycled row may still have its swipe menu open from another thread.
        val slideLayout = containerView.findViewById<SlideLayout>(R.id.slideLayoutForChat)
        slideLayout.smoothCloseSlide()
        containerView.findViewById<View>(R.id.textDelete).setOnClickListener {
            slideLayout.smoothCloseSlide()
            clickListener.onDeleteChat(chatThread.pinned, data, position)
        }
        val invite = containerView.findViewById<View>(R.id.viewGroupInvite)
        invite.setOnClickListener(InviteGroupClickListener(false, invite, 500L, false, chatThread.targetId))

        root.setBackgroundResource(
            if (chatThread.pinned) R.drawable.bg_chat_thread_pin else R.drawable.bg_chat_thread_unpin
        )

        containerView.findViewById<MovingHeadView>(R.id.viewThreadIcon).setImage(
            owner.profilePhoto,
            R.drawable.default_group_header,
            R.drawable.default_group_header
        )
        containerView.findViewById<TextView>(R.id.viewThreadName).text = owner.name

        // "Sender: message", or only the message when the sender is not shown.
        val text = if (lastMsg.notShowFromWho || TextUtils.isEmpty(lastMsg.chatFromWho)) {
            lastMsg.lastMsg
        } else {
            "${lastMsg.chatFromWho}: ${lastMsg.lastMsg}"
        }
        containerView.findViewById<TextView>(R.id.viewLatestChatUnread).text = text
        containerView.findViewById<View>(R.id.viewSubLine).visibility =
            if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        containerView.findViewById<View>(R.id.viewUnreadIcon).visibility =
            if (lastMsg.isUnread) View.VISIBLE else View.GONE

        // The red text (mentions, "added you") shows only while the thread is unread.
        val redText = lastMsg.redHighLightText
        val redView = containerView.findViewById<TextView>(R.id.tvGroupChatRedHighLight)
        redView.text = redText
        redView.visibility = if (redText.isNotEmpty()) View.VISIBLE else View.GONE

        // sendAt is in milliseconds and the relative time helper takes seconds.
        val timeSec = (chatThread.lastChat?.sendAt ?: 0L) / 1000L
        val time = DateFormatManager.getRelativeTimeText(context, timeSec)
        val showTime = DateFormatManager.isRecentTime(time, timeSec) &&
            !ChatUtil.isSendingStatusText(lastMsg.lastMsg) && !ChatUtil.isFailedStatusText(lastMsg.lastMsg)
        val timeView = containerView.findViewById<TextView>(R.id.viewLastChatSendTime)
        timeView.text = time
        timeView.visibility = if (showTime) View.VISIBLE else View.GONE
        containerView.findViewById<View>(R.id.viewLastChatSendTimeDot).visibility =
            if (showTime) View.VISIBLE else View.GONE
    }
}
