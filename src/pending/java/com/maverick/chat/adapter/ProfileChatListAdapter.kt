/*
 * Drives a RecyclerView of Chat rows on a profile chat screen. A Chat's viewType marks layout rows
 * (top, bottom tips, bottom, empty), and viewType 0 marks a message whose messageType and
 * messageSubType pick its holder. getItemViewType maps each row to one of the adapter's own codes,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder gives that holder the whole
 * list, its row and its position. Paging and top-row methods treat index 0 as the top row, and
 * appendMessageLast treats the last two rows as trailing rows. Update, remove and scroll lookups
 * find rows by client or server message id.
 */
package com.maverick.chat.adapter

import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.proto.MessageType
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chat.viewholder.ProfileChatBottomTipsViewHolder
import com.maverick.chat.viewholder.ProfileChatBottomViewHolder
import com.maverick.chat.viewholder.ProfileChatEmptyTipsViewHolder
import com.maverick.chat.viewholder.ProfileChatGifMsgViewHolder
import com.maverick.chat.viewholder.ProfileChatHasInputTopViewHolder
import com.maverick.chat.viewholder.ProfileChatImageMsgViewHolder
import com.maverick.chat.viewholder.ProfileChatInvalidMsgViewHolder
import com.maverick.chat.viewholder.ProfileChatNoInputTopViewHolder
import com.maverick.chat.viewholder.ProfileChatRoomActivityViewHolder
import com.maverick.chat.viewholder.ProfileChatTextMsgViewHolder
import com.maverick.chat.viewholder.ProfileChatVideoMsgViewHolder
import com.maverick.chat.viewmodel.ChatRoomViewModel
import com.maverick.base.util.Logger

/**
 * The view model, userId and fragment go only to message holders, while comeFrom goes only to the
 * top and bottom holders.
 */
class ProfileChatListAdapter(
        var fragment: BaseFragment,
        val viewModel: ChatRoomViewModel,
        var userId: String,
        var comeFrom: Int
) : BaseAdapter<Chat>() {

    val TAG = "ProfileChatListAdapter"

    /**
     * These codes are the adapter's own and differ from Chat.viewType values: for example a Chat
     * with viewType 1 is shown with code 5 (VIEW_TYPE_BOTTOM_TIPS), and viewType 5 with code 9.
     */
    companion object {
        const val VIEW_TYPE_TEXT_CHAT = 0
        const val VIEW_TYPE_GIF_CHAT = 1
        const val VIEW_TYPE_IMAGE_CHAT = 2
        const val VIEW_TYPE_VIDEO_CHAT = 3
        const val VIEW_TYPE_ROOM_ACTIVITY = 4
        const val VIEW_TYPE_BOTTOM_TIPS = 5
        const val VIEW_TYPE_HAS_INPUT_TOP = 6
        const val VIEW_TYPE_NO_INPUT_TOP = 7
        const val VIEW_TYPE_BOTTOM = 8
        const val VIEW_TYPE_EMPTY = 9
        const val VIEW_TYPE_INVALID = 10
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A null row, an unknown viewType, or a viewType 0 row with an unhandled messageType all
        // fall back to the invalid holder.
        val type = VIEW_TYPE_INVALID
        if (item != null) {
            when {
                item.viewType == 1 -> {
                    return VIEW_TYPE_BOTTOM_TIPS
                }
                item.viewType == 2 -> {
                    return VIEW_TYPE_HAS_INPUT_TOP
                }
                item.viewType == 3 -> {
                    return VIEW_TYPE_NO_INPUT_TOP
                }
                item.viewType == 4 -> {
                    return VIEW_TYPE_BOTTOM
                }
                item.viewType == 5 -> {
                    return VIEW_TYPE_EMPTY
                }
                // A text message is split by sub type: sub type 1 or 3 shows as an image, 2 as a
                // video, and any other value as plain text.
                item.viewType == 0 && item.messageType == MessageType.MESSAGE_TYPE_TEXT.value -> {
                    when (item.messageSubType) {
                        1, 3 -> {
                            return VIEW_TYPE_IMAGE_CHAT
                        }
                        2 -> {
                            return VIEW_TYPE_VIDEO_CHAT
                        }
                        else -> {
                            return VIEW_TYPE_TEXT_CHAT
                        }
                    }
                }
                item.viewType == 0 && item.messageType == MessageType.MESSAGE_TYPE_GIF.value -> return VIEW_TYPE_GIF_CHAT
                item.viewType == 0 && item.messageType == MessageType.MESSAGE_TYPE_ROOM_ACTIVITY.value -> return VIEW_TYPE_ROOM_ACTIVITY
                else -> return type
            }
        }
        return type
    }

    /**
     * The id is just the position, so a row's id changes whenever rows are inserted or removed
     * before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_TEXT_CHAT -> ProfileChatTextMsgViewHolder(viewModel,userId, fragment, parent)
            VIEW_TYPE_GIF_CHAT -> ProfileChatGifMsgViewHolder(viewModel,userId, fragment, parent)
            VIEW_TYPE_IMAGE_CHAT -> ProfileChatImageMsgViewHolder(viewModel,userId, fragment, parent)
            VIEW_TYPE_VIDEO_CHAT -> ProfileChatVideoMsgViewHolder(viewModel,userId, fragment, parent)
            VIEW_TYPE_ROOM_ACTIVITY -> ProfileChatRoomActivityViewHolder(viewModel, userId, fragment, parent)
            // Layout rows get only the parent and comeFrom, not the view model or fragment.
            VIEW_TYPE_NO_INPUT_TOP -> ProfileChatNoInputTopViewHolder(parent,comeFrom)
            VIEW_TYPE_HAS_INPUT_TOP -> ProfileChatHasInputTopViewHolder(parent,comeFrom)
            VIEW_TYPE_BOTTOM_TIPS -> ProfileChatBottomTipsViewHolder(parent)
            VIEW_TYPE_BOTTOM -> ProfileChatBottomViewHolder(parent,comeFrom)
            VIEW_TYPE_EMPTY -> ProfileChatEmptyTipsViewHolder(parent)
            VIEW_TYPE_INVALID -> ProfileChatInvalidMsgViewHolder(parent)
            else -> ProfileChatInvalidMsgViewHolder(parent)
        }
    }

    /**
     * Each holder type that onCreateViewHolder can build has a branch here, and each gets the full
     * list so it can look at neighbouring rows.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is ProfileChatTextMsgViewHolder -> holder.bindTo(getItems(), getItem(position) as Chat, position)
            is ProfileChatGifMsgViewHolder -> holder.bindTo(getItems(), getItem(position) as Chat, position)
            is ProfileChatImageMsgViewHolder -> holder.bindTo(getItems(), getItem(position) as Chat, position)
            is ProfileChatVideoMsgViewHolder -> holder.bindTo(getItems(), getItem(position) as Chat, position)
            is ProfileChatRoomActivityViewHolder -> holder.bindTo(getItems(), getItem(position) as Chat, position)
            is ProfileChatNoInputTopViewHolder -> holder.bindTo(getItems(), getItem(position) as Chat, position)
            is ProfileChatHasInputTopViewHolder -> holder.bindTo(getItems(), getItem(position) as Chat, position)
            is ProfileChatBottomTipsViewHolder -> holder.bindTo(getItems(), getItem(position) as Chat, position)
            is ProfileChatBottomViewHolder -> holder.bindTo(getItems(), getItem(position) as Chat, position)
            is ProfileChatEmptyTipsViewHolder -> holder.bindTo(getItems(), getItem(position) as Chat, position)
            is ProfileChatInvalidMsgViewHolder -> holder.bindTo(getItems(), getItem(position) as Chat, position)
        }
    }

    override fun insertItemAt(position: Int, item: Chat) {
        // A negative position is ignored with no insert and no notification.
        if (position >= 0) {
            getItems().add(position, item)
            notifyItemInserted(position)
        }
    }

    /**
     * Does nothing on an empty list; otherwise row 0 is replaced by a blank Chat with viewType 2
     * when private (has-input top) or 3 when not (no-input top).
     */
    fun updateTopViewItem(isPrivate: Boolean){
        if(getItems().size>0){
            val item = Chat()
            if(isPrivate){
                item.viewType = 2
            }else{
                item.viewType = 3
            }
            getItems()[0] = item
            notifyItemChanged(0)
        }
    }

    /**
     * Puts the incoming rows before the existing ones, minus the old row 0, then resets the list;
     * for example existing [t, a, b] with incoming [x, y] becomes [x, y, a, b].
     */
    fun appendMessageFirst(chatList: List<Chat>) {
        val tempList = arrayListOf<Chat>()
        tempList.addAll(chatList)
        var index = 0
        getItems().forEach {
            // the item at index 0 is the top view and is dropped
            if (index != 0) {
                tempList.add(it)
            }
            index++
        }
        clear()
        addItems(tempList)
    }

    /**
     * 添加消息单条(插入到首位)
     *
     * @param chat             消息对象
     */
    fun appendMessageFirst(chat: Chat, newMsg: Boolean = true) {
        // Inserts at index 1 so the row at index 0 stays first; insertItemAt also sends the insert
        // notification.
        insertItemAt(1, chat)
    }

    /**
     * Drops the last two existing rows, appends the new list, then resets the list; for example
     * [t, a, b, y, z] plus [c, d] gives [t, a, b, c, d], and an empty list just takes the new
     * rows.
     */
    fun appendMessageLast(list: List<Chat>) {
        val chatList = arrayListOf<Chat>()
        if (getItems().size > 0) {
            var i = 0
            getItems().forEach {
                // With a single row, size - 1 is 0, so that row is dropped too; size - 2 is then
                // -1 and matches nothing.
                if (i != getItems().size - 1 && i != getItems().size - 2) {
                    chatList.add(it)
                }
                i++
            }
            chatList.addAll(list)
            clear()
        } else {
            chatList.addAll(list)
            clear()
        }
        this.addItems(chatList)
    }

    /**
     * Sends no notification, so the caller must notify, as removeMessage does right after.
     */
    fun removeItem(position: Int) {
        getItems().removeAt(position)
    }

    fun isFakeChat(chat: Chat): Boolean {
        // TextUtils.isEmpty counts null as empty, so a row with no chatId is fake; update and
        // remove lookups skip fake rows.
        if (TextUtils.isEmpty(chat.chatId)) {
            return true
        }
        return false
    }

    /**
     * Replaces only the first non-fake row whose client id equals the new chat's and refreshes
     * just that position; an empty incoming client id or no match changes nothing.
     */
    fun updateMessage(newChat: Chat) {
        val messageIdClient = newChat.messageIdClient
        if (TextUtils.isEmpty(messageIdClient)) return
        var target = -1
        getItems().apply {
            var i = 0
            for (chat in this) {
                if (!isFakeChat(chat) && !TextUtils.isEmpty(chat.messageIdClient) && messageIdClient == chat.messageIdClient) {
                    this[i] = newChat
                    target = i
                    break
                }
                i++
            }
        }
        if (target >= 0) {
            notifyItemChanged(target)
        }
    }

    fun removeMessage(chat: Chat) {
        Logger.log("deleteProfileChat removeMessage()---  come in")
        // Null ids become empty strings so the emptiness checks below decide which id to match.
        val messageIdServer = chat.messageIdServer ?: ""
        val messageIdClient = chat.messageIdClient ?: ""
        var target = -1
        // The server id is used when present, and the client id only when the server id is empty.
        if (!TextUtils.isEmpty(messageIdServer)) {
            getItems().apply {
                var i = 0
                for (chat in this) {
                    if (isFakeChat(chat)) {
                        i++
                        continue
                    }
                    val tempServerId = chat.messageIdServer
                    if (!tempServerId.isNullOrBlank()) {
                        // The loop does not break, so when several rows match, target ends on the
                        // last one, and only that row is removed.
                        if (messageIdServer == chat.messageIdServer) {
                            target = i
                        }
                    }
                    i++
                }
            }
        } else if (!TextUtils.isEmpty(messageIdClient)) {
            getItems().apply {
                var i = 0
                for (chat in this) {
                    if (isFakeChat(chat)) {
                        i++
                        continue
                    }
                    val tempClientId = chat.messageIdClient
                    if (!tempClientId.isNullOrBlank()) {
                        if (messageIdClient == chat.messageIdClient) {
                            target = i
                        }
                    }
                    i++
                }
            }
        }
        Logger.log("deleteProfileChat removeMessage()---  target = $target")
        // target stays -1 when nothing matched, which this range check turns into a no-op.
        if (target in 0 until getItems().size) {
            removeItem(target)
            notifyItemRemoved(target)
            Logger.log("deleteProfileChat removeMessage()---  notifyItemRemoved")
        }
    }

    /**
     * 滚动到指定位置
     *
     * @param toProfileChatMessageId 当前聊天id
     */
    fun scrollToPosition(view: RecyclerView?, toProfileChatMessageId: String) {
        // Scrolls to the row just before the match; for example a match at index 5 scrolls to 4,
        // and a match at 0 or no match (-1) gives a negative value and no scroll.
        val thisChatPos = getThisChatPos(toProfileChatMessageId) - 1
        if (thisChatPos >= 0) {
            view?.scrollToPosition(thisChatPos)
            (view?.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(thisChatPos, 0)
            Logger.log("scrollToPosition()--   scrollToPosition($thisChatPos)")
        }
    }

    /**
     * Returns the index of the first row whose non-empty server id equals the input, or -1; unlike
     * removeMessage, fake rows are not skipped here.
     */
    fun getThisChatPos(messageIdServerInput: String): Int {
        var pos = -1
        getItems().apply {
            var i = 0
            for (chat in this) {
                val messageIdServer = chat.messageIdServer ?: ""
                if (!TextUtils.isEmpty(messageIdServer)) {
                    if (messageIdServerInput == messageIdServer) {
                        pos = i
                        break
                    }
                }
                i++
            }
        }
        return pos
    }

}
