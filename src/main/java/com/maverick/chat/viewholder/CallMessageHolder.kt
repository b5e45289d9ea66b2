/*
 * Shows a call notice inside a private chat. onCreateView inflates the layout and caches its
 * views. onBindView aligns the bubble and picks the tip text by whether the current user sent the
 * message, chooses the padding from the bubble background result, and rebinds the click handlers.
 * A tap publishes a CallEvent on RxBus for the cached user, and a long press opens a
 * ChatMenuPopup. The short public methods forward to a ChatMsgHandleDelegate.
 */
package com.maverick.chat.viewholder

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import listener.ChatItemClickListener
import app.chat.format.ChatUtil
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.event.CallEvent
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.chat.data.ChatData
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.lobby.R
import app.chat.toUserPb

class CallMessageHolder(
    override val fragment: BaseFragment,
    parent: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener?,
) : MessageHolder(fragment, parent, spec, chatItemClickListener) {

    /**
     * Each holder has its own delegate, and the wrapper methods below forward to it.
     */
    private val delegate = ChatMsgHandleDelegate()

    fun copyChatText(text: String?) = delegate.copyToClipboard(text)
    fun deleteChatText(chat: Chat) = delegate.handleChat(chat)
    fun saveImage(activity: BaseActivity, url: String) = delegate.saveImage(activity, url)
    fun saveVideo(activity: BaseActivity, url: String) = delegate.saveVideo(activity, url)
    fun forwardChat(activity: BaseActivity, chat: Chat) =
        delegate.forwardChat(activity, chat)

    /**
     * These are assigned in onCreateView, which must run before onBindView; otherwise Kotlin
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var view: View
    private lateinit var tvCallTip: TextView
    private lateinit var viewCallContentRoot: LinearLayout
    private lateinit var viewCallRoot: LinearLayout

    override fun onBindView(msgList: List<ChatData>, message: Chat, position: Int, isPublic: Boolean) {
        val chatId = message.chatId
        // The roomId parsed from chatId serves as the user id that callBack looks up.
        val whoName = ChatUtil.parseChatId(chatId).roomId
        val isCurrentUser =  message.fromUserId ?: ""
        // isCurrentUser holds fromUserId, or an empty string when it is null. A message from
        // anyone other than the current user aligns to START with the friend-called-you text; the
        // user's own message aligns to END.
        if (!LoginUtil.isCurrentUser(isCurrentUser)) {
            viewCallRoot.gravity = Gravity.START
            tvCallTip.text = AppContext.getContext().getString(R.string.chat_friend_call_you)
        } else {
            viewCallRoot.gravity = Gravity.END
            tvCallTip.text = AppContext.getContext().getString(R.string.chat_you_call_friend)
        }

        // The first message has no previous neighbor and the last has no next one. For example,
        // position 0 in a three-item list gives a null pre and a next at index 1.
        val currentMessage: ChatData = msgList[position]
        val preMessage: ChatData? =
            if (position > 0) msgList[position - 1] else null
        val nextMessage: ChatData? =
            if (position + 1 < msgList.size) msgList[position + 1] else null

        val messageTextBubble = setPrivateChatRippleBackgroundRes(
            viewCallContentRoot,
            preMessage,
            currentMessage,
            nextMessage
        )
        val viewBubble = viewCallContentRoot
        // A result of 0 gets symmetric padding. Any other result gets side-specific left and right
        // padding, one set for received messages and one for sent ones.
        if (messageTextBubble == 0) {
            viewBubble.setPadding(
                context.resources.getDimensionPixelSize(R.dimen.chat_text_message_text_paddingHorizontal),
                context.resources.getDimensionPixelSize(R.dimen.chat_text_message_text_paddingVertical),
                context.resources.getDimensionPixelSize(R.dimen.chat_text_message_text_paddingHorizontal),
                context.resources.getDimensionPixelSize(R.dimen.chat_text_message_text_paddingVertical)
            )
        } else if (!LoginUtil.isCurrentUser(isCurrentUser)) {
            viewBubble.setPadding(
                context.resources.getDimensionPixelSize(R.dimen.chat_receive_text_message_text_paddingLeft),
                context.resources.getDimensionPixelSize(R.dimen.chat_text_message_text_paddingVertical),
                context.resources.getDimensionPixelSize(R.dimen.chat_receive_text_message_text_paddingRight),
                context.resources.getDimensionPixelSize(R.dimen.chat_text_message_text_paddingVertical)
            )
        } else {
            viewBubble.setPadding(
                context.resources.getDimensionPixelSize(R.dimen.chat_sent_text_message_text_paddingLeft),
                context.resources.getDimensionPixelSize(R.dimen.chat_text_message_text_paddingVertical),
                context.resources.getDimensionPixelSize(R.dimen.chat_sent_text_message_text_paddingRight),
                context.resources.getDimensionPixelSize(R.dimen.chat_text_message_text_paddingVertical)
            )
        }
        // Both listeners are set again on every bind, so they capture this message even though the
        // holder is recycled.
        viewCallContentRoot.singleClick {
            callBack(whoName)
        }
        viewCallContentRoot.setOnLongClickListener {
            // Delete is offered only when message.hasSent is true; otherwise onDelete is null.
            // Report is always offered.
            val action = if (message.hasSent) fun(_: Chat) {
                deleteChatText(message)
            } else null
            ChatMenuPopup(context, message).apply {
                bindMenuActions(
                    onDelete = action,
                    onReport = { showReportWin() }
                )
            }.also { chatPopView = it }.showNearAnchor(viewCallContentRoot)
            // Returning true consumes the long press.
            true
        }

    }

    override fun onCreateView(parent: ViewGroup): View {
        view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_private_chat_call_msg, parent, false)
        viewCallRoot = view.findViewById(R.id.viewCallRoot)
        viewCallContentRoot = view.findViewById(R.id.viewCallContentRoot)
        tvCallTip = view.findViewById(R.id.tvCallTip)
        return view
    }

    /**
     * Nothing is published when the user is not in the cache. The event carries the user as a
     * proto with false as its second argument.
     */
    private fun callBack(toWho: String) {
        val user = AppUserManager.getCachedUser(toWho)
        user?.let {
            RxBus.getInstance().subject.onNext(CallEvent(it.toUserPb(), false))
        }
    }


    override fun isMissCallMessage() = true
}
