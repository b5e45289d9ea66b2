package com.maverick.chat.adapter

import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.chat.format.ChatRoomRef
import com.maverick.base.database.entity.Chat
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MessageType
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chat.viewholder.CallMessageHolder
import com.maverick.chat.viewholder.ChatFeedReplyMessageHolder
import com.maverick.chat.viewholder.ChatImageMessageHolder
import com.maverick.chat.viewholder.ChatNewPeekMessageHolder
import com.maverick.chat.viewholder.ChatPeekMessageHolder
import com.maverick.chat.viewholder.ChatRollCallReplyMessageHolder
import com.maverick.chat.viewholder.ChatSnapImageMessageHolder
import com.maverick.chat.viewholder.ChatTopViewHolder
import com.maverick.chat.viewholder.ChatVideoMessageHolder
import com.maverick.chat.viewholder.CommonSystemMessageHolder
import com.maverick.chat.viewholder.EmptyChatItemViewHolder
import com.maverick.chat.viewholder.GifMessageHolder
import com.maverick.chat.viewholder.GroupChatAddGroupViewHolder
import com.maverick.chat.viewholder.GroupUserKickedMessageHolder
import com.maverick.chat.viewholder.IChatHolderSpec
import com.maverick.chat.viewholder.InviteGroupApprovalMessageHolder
import com.maverick.chat.viewholder.InviteGroupUserMessageHolder
import com.maverick.chat.viewholder.JoinGroupMessageHolder
import com.maverick.chat.viewholder.MessageHolder
import com.maverick.chat.viewholder.PartyStateMessageHolder
import com.maverick.chat.viewholder.PokeMessageHolder
import com.maverick.chat.viewholder.PrivateChatAddToGroupViewHolder
import com.maverick.chat.viewholder.PrivateChatTypingMessageHolder
import com.maverick.chat.viewholder.ServerMultimediaTextMessageHolder
import com.maverick.chat.viewholder.ServerRedirectTextMessageHolder
import com.maverick.chat.viewholder.TextMessageHolder
import com.maverick.chat.viewholder.VoiceMessageHolder
import com.maverick.chat.viewholder.WebMessageHolder
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.chatd.viewmodel.MessagesViewModel
import com.maverick.common.chat.data.AddToGroupItem
import com.maverick.common.chat.data.ChatData
import com.maverick.common.chat.data.ChatTopItem
import com.maverick.common.chat.data.GroupChatAddGroupItem
import com.maverick.common.chat.data.PrivateChatTypingItem
import com.maverick.common.chat.data.RealChatMessageItem
import listener.ChatItemClickListener
import com.maverick.chatd.manager.ChatItemsAction
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The messages of a private or group chat room, oldest first. Row 0 is the chat's top card once
 * the start of the chat is loaded (with the add-to-group row under it), real messages follow,
 * and a typing row may close the list. Each message is bound by the holder of its type.
 */
class ChatListAdapter(
    private val fragment: ChatRoomFragment,
    private val chatRoomRef: ChatRoomRef,
    isGuest: Boolean,
    private val chatViewModel: ChatRoomViewModel,
    private val msgsViewModel: MessagesViewModel,
    private val isPrivateNotice: Boolean,
    private val itemClickListener: ChatItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IChatHolderSpec, ChatItemsAction {

    private val items = ArrayList<ChatData>()

    /** The rows as shown, in adapter order. */
    val messageList: List<ChatData>
        get() = items

    /** The newest message of mine the other side has read (private chats). */
    private var fellowLastReadMsgId = ""

    /** Whether the chat shows its background image; the bubbles then use other colors. */
    private var chatBgShown = isGuest

    /** Position of the newest real message, or the last row when there is none. */
    val lastRealChatPosition: Int
        get() {
            val index = items.indexOfLast { it is RealChatMessageItem }
            return if (index >= 0) index else items.size - 1
        }

    // ---- IChatHolderSpec ----

    override fun getLastChatPosition(): Int = lastRealChatPosition

    override fun getChatIdInfo(): ChatRoomRef = chatRoomRef

    override fun getViewModel(): ChatRoomViewModel = chatViewModel

    override fun getMessagesViewModel(): MessagesViewModel = msgsViewModel

    override fun getFormatDate(context: Context, timeStamp: Long): String {
        val now = Calendar.getInstance()
        val time = Calendar.getInstance().apply { timeInMillis = timeStamp }
        val pattern = when {
            now.get(Calendar.YEAR) != time.get(Calendar.YEAR) -> "MMM d, yyyy HH:mm"
            now.get(Calendar.DAY_OF_YEAR) != time.get(Calendar.DAY_OF_YEAR) -> "MMM d, HH:mm"
            else -> "HH:mm"
        }
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeStamp))
    }

    override fun getFellowLastReadMsgId(): String = fellowLastReadMsgId

    override fun hasChatBg(): Boolean = chatBgShown

    // ---- view types ----

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is ChatTopItem -> TYPE_TOP
            is AddToGroupItem -> TYPE_ADD_TO_GROUP
            is GroupChatAddGroupItem -> TYPE_GROUP_ADD_GROUP
            is PrivateChatTypingItem -> TYPE_TYPING
            is RealChatMessageItem -> messageViewType(item.chat)
            else -> TYPE_EMPTY
        }
    }

    private fun messageViewType(chat: Chat): Int {
        return when (chat.messageType) {
            MessageType.MESSAGE_TYPE_TEXT.value -> when (chat.messageSubType) {
                1, 3 -> TYPE_IMAGE
                2 -> TYPE_VIDEO
                5 -> TYPE_SNAP_IMAGE
                6 -> TYPE_CALL
                7 -> TYPE_ROLL_CALL_REPLY
                8 -> TYPE_PEEK
                9 -> TYPE_NEW_PEEK
                10 -> TYPE_FEED_REPLY
                else -> TYPE_TEXT
            }
            MessageType.MESSAGE_TYPE_WEB.value -> TYPE_WEB
            MessageType.MESSAGE_TYPE_GIF.value -> TYPE_GIF
            MessageType.MESSAGE_TYPE_VOICE.value -> TYPE_VOICE
            MessageType.MESSAGE_TYPE_GROUP_USER_JOINED.value -> TYPE_GROUP_USER_JOINED
            MessageType.MESSAGE_TYPE_SYSTEM.value -> when (chat.messageSubType) {
                2 -> TYPE_POKE
                4 -> TYPE_PARTY_STATE
                else -> TYPE_SYSTEM
            }
            MessageType.MESSAGE_TYPE_POKE.value -> TYPE_POKE
            MessageType.MESSAGE_TYPE_GROUP_USER_KICKED.value -> TYPE_GROUP_USER_KICKED
            MessageType.MESSAGE_TYPE_INVITE_GROUP_USER.value -> TYPE_INVITE_GROUP_USER
            MessageType.MESSAGE_TYPE_INVITATION_APPROVAL.value -> TYPE_INVITATION_APPROVAL
            MessageType.MESSAGE_TYPE_PERMISSION_REQUEST.value -> TYPE_MULTIMEDIA_TEXT
            MessageType.MESSAGE_TYPE_REDIRECT.value -> TYPE_REDIRECT_TEXT
            else -> TYPE_EMPTY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val listener = itemClickListener
        val holder: RecyclerView.ViewHolder = when (viewType) {
            TYPE_TOP -> ChatTopViewHolder(fragment, parent, this, listener)
            TYPE_ADD_TO_GROUP -> PrivateChatAddToGroupViewHolder(fragment, parent, this, listener)
            TYPE_GROUP_ADD_GROUP -> GroupChatAddGroupViewHolder(fragment, parent, this, listener)
            TYPE_TYPING -> PrivateChatTypingMessageHolder(fragment, parent, this, listener)
            TYPE_TEXT -> TextMessageHolder(fragment, parent, this, listener)
            TYPE_WEB -> WebMessageHolder(fragment, parent, this, listener)
            TYPE_GIF -> GifMessageHolder(fragment, parent, this, listener)
            TYPE_VOICE -> VoiceMessageHolder(fragment, parent, this, listener)
            TYPE_GROUP_USER_JOINED -> JoinGroupMessageHolder(fragment, parent, this, listener)
            TYPE_SYSTEM -> CommonSystemMessageHolder(fragment, parent, this, listener)
            TYPE_GROUP_USER_KICKED -> GroupUserKickedMessageHolder(fragment, parent, this, listener)
            TYPE_INVITE_GROUP_USER -> InviteGroupUserMessageHolder(fragment, parent, this, listener)
            TYPE_INVITATION_APPROVAL -> InviteGroupApprovalMessageHolder(fragment, parent, this, listener)
            TYPE_MULTIMEDIA_TEXT -> ServerMultimediaTextMessageHolder(fragment, parent, this, listener)
            TYPE_REDIRECT_TEXT -> ServerRedirectTextMessageHolder(fragment, parent, this, listener)
            TYPE_IMAGE -> ChatImageMessageHolder(fragment, parent, this, listener)
            TYPE_VIDEO -> ChatVideoMessageHolder(fragment, parent, this, listener)
            TYPE_SNAP_IMAGE -> ChatSnapImageMessageHolder(fragment, parent, this, listener)
            TYPE_CALL -> CallMessageHolder(fragment, parent, this, listener)
            TYPE_ROLL_CALL_REPLY -> ChatRollCallReplyMessageHolder(fragment, parent, this, listener)
            TYPE_PEEK -> ChatPeekMessageHolder(fragment, parent, this, listener)
            TYPE_NEW_PEEK -> ChatNewPeekMessageHolder(fragment, parent, this, listener)
            TYPE_FEED_REPLY -> ChatFeedReplyMessageHolder(fragment, parent, this, listener)
            TYPE_POKE -> PokeMessageHolder(fragment, parent, this, listener)
            TYPE_PARTY_STATE -> PartyStateMessageHolder(fragment, parent, this, listener)
            else -> EmptyChatItemViewHolder(fragment, parent, this, listener)
        }
        if (holder is MessageHolder && holder !is PrivateChatTypingMessageHolder) {
            holder.initialView()
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ChatTopViewHolder -> holder.bindData()
            is PrivateChatAddToGroupViewHolder -> holder.bindData()
            is GroupChatAddGroupViewHolder -> holder.bindData()
            is EmptyChatItemViewHolder -> holder.bindData()
            is PrivateChatTypingMessageHolder -> holder.bindTypingView(items, position)
            is MessageHolder -> {
                val item = items[position] as? RealChatMessageItem ?: return
                holder.bindView(items, item.chat, position)
            }
        }
    }

    // ---- filling the list ----

    private fun realChatItems(chats: List<Chat>): List<RealChatMessageItem> =
        chats.map { RealChatMessageItem(it) }

    /** The rows that open the chat: its top card and the add-to-group suggestion. */
    private fun headRows(): List<ChatData> {
        return when {
            isPrivateNotice -> listOf(ChatTopItem())
            chatViewModel.isGroupChat() -> listOf(ChatTopItem(), GroupChatAddGroupItem())
            chatViewModel.isPrivateChat() -> listOf(ChatTopItem(), AddToGroupItem())
            else -> listOf(ChatTopItem())
        }
    }

    /**
     * Replaces all rows with [chatList] (oldest first). [hasHeadTips] tells that the start of the
     * chat is loaded, so the top rows are shown; [fellowLastReadMsgId] updates the read mark
     * when given.
     */
    fun initMessages(chatList: List<Chat>, hasHeadTips: Boolean, fellowLastReadMsgId: String?) {
        if (fellowLastReadMsgId != null) this.fellowLastReadMsgId = fellowLastReadMsgId
        val typing = items.any { it is PrivateChatTypingItem }
        items.clear()
        if (hasHeadTips) items.addAll(headRows())
        items.addAll(realChatItems(chatList))
        if (typing) items.add(PrivateChatTypingItem())
        notifyDataSetChanged()
    }

    /**
     * Puts older (or reloaded) [messages] into the list: rows already shown are replaced, new ones
     * are added in server id order. A pull to load more keeps the row the user looks at in place.
     */
    fun insertMoreMessages(
        messages: List<Chat>,
        chatView: RecyclerView?,
        scrollToLastItem: Boolean,
        notifyAll: Boolean,
        isPullLoadMore: Boolean
    ) {
        val layoutManager = chatView?.layoutManager as? LinearLayoutManager
        val firstVisible = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        val anchor = items.getOrNull(firstVisible)
        val anchorTop = chatView?.getChildAt(0)?.top ?: 0

        val merged = LinkedHashMap<String, Chat>()
        items.filterIsInstance<RealChatMessageItem>().forEach { merged[keyOf(it.chat)] = it.chat }
        messages.forEach { merged[keyOf(it)] = it }
        val sorted = merged.values.sortedWith(compareBy<Chat>({ it.messageIdServer.isNullOrEmpty() }, { it.messageIdServer ?: "" }, { it.sendAt }))

        val head = items.filter { it is ChatTopItem || it is AddToGroupItem || it is GroupChatAddGroupItem }
        val typing = items.any { it is PrivateChatTypingItem }
        items.clear()
        items.addAll(head)
        items.addAll(realChatItems(sorted))
        if (typing) items.add(PrivateChatTypingItem())
        notifyDataSetChanged()

        when {
            scrollToLastItem && chatView != null -> scrollToLastItem(chatView)
            isPullLoadMore && anchor != null && layoutManager != null -> {
                val position = items.indexOfFirst {
                    it === anchor || (it is RealChatMessageItem && anchor is RealChatMessageItem &&
                            keyOf(it.chat) == keyOf(anchor.chat))
                }
                if (position >= 0) layoutManager.scrollToPositionWithOffset(position, anchorTop)
            }
            notifyAll -> Unit
        }
    }

    private fun keyOf(chat: Chat): String {
        val server = chat.messageIdServer
        return if (!server.isNullOrEmpty()) "s:$server" else "c:${chat.messageIdClient ?: chat.id}"
    }

    /** Adds a new message at the end, or replaces the row of the same message. */
    fun appendMessage(chat: Chat) {
        val index = indexOfChat(chat)
        if (index >= 0) {
            (items[index] as RealChatMessageItem).chat = chat
            notifyItemChanged(index)
            return
        }
        val typingIndex = items.indexOfFirst { it is PrivateChatTypingItem }
        val position = if (typingIndex >= 0) typingIndex else items.size
        items.add(position, RealChatMessageItem(chat))
        notifyItemInserted(position)
        // The message above may change its grouping (avatar, time) now that one follows it.
        if (position > 0) notifyItemChanged(position - 1)
    }

    private fun indexOfChat(chat: Chat): Int {
        val client = chat.messageIdClient
        val server = chat.messageIdServer
        return items.indexOfFirst {
            it is RealChatMessageItem && (
                    (!TextUtils.isEmpty(client) && it.chat.messageIdClient == client) ||
                            (!TextUtils.isEmpty(server) && it.chat.messageIdServer == server))
        }
    }

    /** Redraws the row of [chat] with the new state of the message. */
    override fun updateMessage(chat: Chat) {
        val index = indexOfChat(chat)
        if (index >= 0) {
            (items[index] as RealChatMessageItem).chat = chat
            notifyItemChanged(index)
        }
    }

    /** Redraws the row of the message with this client id (its media finished downloading). */
    fun updateMessage(msgIdClient: String) {
        if (msgIdClient.isEmpty()) return
        val index = items.indexOfFirst { it is RealChatMessageItem && it.chat.messageIdClient == msgIdClient }
        if (index >= 0) notifyItemChanged(index)
    }

    /** Removes the row of a message deleted here. */
    fun removeMessage(chat: Chat) {
        val index = indexOfChat(chat)
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
            if (index < items.size) notifyItemChanged(index)
        }
    }

    /** Removes the row of a message the server deleted; it is known by its server id only. */
    fun removeOnlineMessage(chat: Chat) {
        val server = chat.messageIdServer
        if (server.isNullOrEmpty()) {
            removeMessage(chat)
            return
        }
        val index = items.indexOfFirst { it is RealChatMessageItem && it.chat.messageIdServer == server }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
            if (index < items.size) notifyItemChanged(index)
        }
    }

    /**
     * The oldest message that has a server id: the paging cursor for older messages. With
     * [includeSystemMessage] false, system messages are passed over.
     */
    fun getFirstMessageIdServer(includeSystemMessage: Boolean = true): Chat? {
        return items.asSequence()
            .filterIsInstance<RealChatMessageItem>()
            .map { it.chat }
            .firstOrNull {
                !it.messageIdServer.isNullOrEmpty() && (includeSystemMessage || !it.isSystemMessage())
            }
    }

    /** Shows the start of the chat once no older message is left. */
    fun addNoMoreDataHeader(start: String, chatView: RecyclerView?) {
        if (items.firstOrNull() is ChatTopItem) return
        val head = headRows()
        items.addAll(0, head)
        notifyItemRangeInserted(0, head.size)
    }

    // ---- typing row ----

    /** Shows (or redraws) the row telling that the other side is typing. */
    fun insertOrUpdateTypingMsg() {
        val index = items.indexOfFirst { it is PrivateChatTypingItem }
        if (index >= 0) {
            notifyItemChanged(index)
        } else {
            items.add(PrivateChatTypingItem())
            notifyItemInserted(items.size - 1)
        }
    }

    /** Removes the typing row; returns its position, or -1 when there was none. */
    fun removeTypingMsg(): Int {
        val index = items.indexOfFirst { it is PrivateChatTypingItem }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
        return index
    }

    // ---- read marks, background, top card ----

    fun setFellowLastReadMsgId(msgId: String) {
        fellowLastReadMsgId = msgId
    }

    /** The other side read up to [msgId]: the read marks of my messages change. */
    fun updateFellowLatestReadMessageId(msgId: String) {
        if (msgId == fellowLastReadMsgId) return
        fellowLastReadMsgId = msgId
        notifyDataSetChanged()
    }

    fun updateChatBg(shown: Boolean?) {
        val value = shown ?: false
        if (value == chatBgShown) return
        chatBgShown = value
        notifyDataSetChanged()
    }

    /** Redraws the top card (its margins follow the header above the list). */
    fun refreshTopMargin() {
        if (items.firstOrNull() is ChatTopItem) notifyItemChanged(0)
    }

    /** Collapses the top card ([collapse]) or lets it follow its own rules again. */
    fun updateTopHeight(chatView: RecyclerView?, collapse: Boolean) {
        if (items.firstOrNull() !is ChatTopItem) return
        (chatView?.findViewHolderForAdapterPosition(0) as? ChatTopViewHolder)?.updateTopHeight(collapse)
    }

    /** Members were added or removed: owner and admin marks may change. */
    fun onUpdateGroupAdminEvent(groupMembers: List<LobbyProto.UserPB>, addMember: Boolean, delMember: Boolean) {
        if (!addMember && !delMember && groupMembers.isEmpty()) return
        chatViewModel.loadGroupAdminIds()
        notifyDataSetChanged()
    }

    // ---- scrolling and visible rows ----

    fun isNowShowLastOne(chatView: RecyclerView): Boolean {
        val layoutManager = chatView.layoutManager as? LinearLayoutManager ?: return false
        return layoutManager.findLastVisibleItemPosition() >= lastRealChatPosition
    }

    fun scrollToLastItem(chatView: RecyclerView) {
        if (items.isEmpty()) return
        chatView.scrollToPosition(items.size - 1)
    }

    /**
     * Scrolls so the newest real message is shown in full at the bottom; a [speed] (milliseconds
     * per inch) scrolls there smoothly.
     */
    fun scrollToLastRealChatPosition(chatView: RecyclerView?, speed: Float = 0f) {
        chatView ?: return
        val position = lastRealChatPosition
        if (position < 0) return
        val layoutManager = chatView.layoutManager as? LinearLayoutManager
        if (layoutManager == null || speed <= 0f) {
            chatView.scrollToPosition(position)
        } else {
            layoutManager.startSmoothScroll(object : LinearSmoothScroller(chatView.context) {
                override fun getVerticalSnapPreference() = SNAP_TO_END
                override fun calculateSpeedPerPixel(metrics: DisplayMetrics) = speed / metrics.densityDpi
            }.apply { targetPosition = position })
        }
    }

    private fun visibleHolders(chatView: RecyclerView): List<RecyclerView.ViewHolder> {
        return (0 until chatView.childCount).mapNotNull { chatView.getChildViewHolder(chatView.getChildAt(it)) }
    }

    /** Closes the long-press menu of any shown message. */
    fun hideChatPopView(chatView: RecyclerView) {
        visibleHolders(chatView).filterIsInstance<MessageHolder>().forEach { it.hideChatPopView() }
    }

    /** Ends text selection in the shown text messages. */
    fun clearTextMsgFocusable(chatView: RecyclerView) {
        visibleHolders(chatView).filterIsInstance<TextMessageHolder>().forEach { it.clearTextMsgFocusable() }
    }

    companion object {
        const val TYPE_EMPTY = 0
        const val TYPE_TOP = 1
        const val TYPE_ADD_TO_GROUP = 2
        const val TYPE_GROUP_ADD_GROUP = 3
        const val TYPE_TYPING = 4
        const val TYPE_TEXT = 10
        const val TYPE_WEB = 11
        const val TYPE_GIF = 12
        const val TYPE_VOICE = 13
        const val TYPE_GROUP_USER_JOINED = 14
        const val TYPE_SYSTEM = 15
        const val TYPE_GROUP_USER_KICKED = 16
        const val TYPE_INVITE_GROUP_USER = 17
        const val TYPE_INVITATION_APPROVAL = 18
        const val TYPE_MULTIMEDIA_TEXT = 19
        const val TYPE_REDIRECT_TEXT = 20
        const val TYPE_IMAGE = 21
        const val TYPE_VIDEO = 22
        const val TYPE_SNAP_IMAGE = 23
        const val TYPE_CALL = 24
        const val TYPE_ROLL_CALL_REPLY = 25
        const val TYPE_PEEK = 26
        const val TYPE_NEW_PEEK = 27
        const val TYPE_FEED_REPLY = 28
        const val TYPE_POKE = 29
        const val TYPE_PARTY_STATE = 30
    }
}
