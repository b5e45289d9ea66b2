/*
 * Shows a room's chat messages in a vertical RecyclerView and reloads the message list from the
 * room service on each refresh. setupView must run first: it builds the ChatMessageAdapter, wraps
 * it in a HeaderAndFooterRecyclerViewAdapter and attaches both with a LinearLayoutManager, and
 * every other method reads the lateinit fields it fills. bindTo and updateMessageList push the
 * current messages into the chat adapter and then scroll toward the newest one. updateMessageList
 * follows the bottom only when the user is already there, unless page is true.
 */
package com.maverick.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.roomitem.ItemBase
import com.maverick.base.component.BaseFragment
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.HeaderAndFooterRecyclerViewAdapter
import com.maverick.common.room.viewmodel.RoomChatViewModel
import com.maverick.room.utils.SmoothScrollRunnable
import com.maverick.room_ui.adapter.ChatMessageAdapter
import com.maverick.lobby.R

class RoomChatList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Passed to the chat adapter once, in setupView; assigning a new value later does not reach
     * the adapter already built.
     */
    var gameRoomChatViewModel: RoomChatViewModel? = null
    /**
     * These three lateinit fields are set only by setupView, and reading any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var chatAdapter: ChatMessageAdapter
    private lateinit var messageAdapter: HeaderAndFooterRecyclerViewAdapter
    private lateinit var messageLayoutManager: LinearLayoutManager
    private var fragment: BaseFragment? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.invite_code_setup_pannel, this, true)
        this.orientation = VERTICAL
    }

    /**
     * Read fresh from the room service on every access: the room's chat items.
     */
    private val messages: List<ItemBase>
        get() = RoomModule.getService().getRoomChatMessages().filterIsInstance<ItemBase>()

    fun getChatListLinearLayoutManager(): LinearLayoutManager {
        return messageLayoutManager
    }

    fun getChatListRecyclerView(): RecyclerView {
        return findViewById(R.id.viewChatList)
    }

    fun bindTo(room: LobbyProto.RoomPB) {
        chatAdapter.updateChats(messages)
        initScrollToLastItem()
    }

    fun initScrollToLastItem() {
        // The count is captured now, and post runs the jump on a later turn of the main looper, so
        // messages added in between are not included.
        val count = messageAdapter.itemCount
        if (count > 0) {
            //消息列表不空时，初始滚动到最后一条消息
            this@RoomChatList.findViewById<RecyclerView>(R.id.viewChatList).post {
                this@RoomChatList.findViewById<RecyclerView>(R.id.viewChatList).scrollToPosition(count - 1)
            }
        }
    }

    /**
     * count >= 0 is always true, so a scroll is always queued, even for an empty list. It gets the
     * item count, not the last index.
     */
    fun scrollToLastItem() {
        val count = messageAdapter.itemCount
        if (count >= 0) {
            val view = findViewById<RecyclerView>(R.id.viewChatList)
            view.postDelayed(SmoothScrollRunnable(view, count, 30F), 0)
        }
    }

    fun update() {

    }

    fun setupView(gameRoomChatViewModel: RoomChatViewModel?, fragment: BaseFragment) {
        this.fragment = fragment
        this.gameRoomChatViewModel = gameRoomChatViewModel
        val service = RoomModule.getService()
        val musicAdapter = ChatMessageAdapter(fragment,
            service.roomGameType,
            service.getRoomGameName(),
            service.isInMyRoom(), this.gameRoomChatViewModel)
        chatAdapter = musicAdapter
        // Item counts elsewhere are read from this wrapper, not from chatAdapter directly.
        messageAdapter = HeaderAndFooterRecyclerViewAdapter(chatAdapter)
        messageLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val partyChatList = findViewById<RecyclerView>(R.id.viewChatList)
        partyChatList.apply {
            adapter = messageAdapter
            layoutManager = messageLayoutManager
        }
        (partyChatList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * page: 为 true 时总是滚动到最底部，否则仅在最后一条可见时滚动
     */
    fun updateMessageList(page: Boolean = false) {
        // Whether to follow new messages is decided before updateChats changes the count. Example:
        // with 10 items the last index is 9; if the last visible position is 9 it scrolls, and if
        // it is 6 the position is left alone. With an empty list the index is -1 and
        // findLastVisibleItemPosition returns NO_POSITION (-1), so it still scrolls.
        var last = true
        if (!page) {
            val position = messageAdapter.itemCount - 1
            last = messageLayoutManager.findLastVisibleItemPosition() >= position
        }
        chatAdapter.updateChats(messages)
        if (last) scrollToLastItem()
    }

}
