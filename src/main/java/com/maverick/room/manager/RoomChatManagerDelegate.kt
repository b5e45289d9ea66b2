package com.maverick.room.manager

import app.roomitem.ChatItem
import app.roomitem.ItemBase
import com.maverick.base.kotlin_ext.appScope

/**
 * Holds the current room's chat list and its unread count. The list keeps ChatItem (knock
 * requests), ChatMessageItem and GameItem entries in arrival order; RoomChatEventConsumer fills it
 * and the room manager clears it when the room is released.
 */
class RoomChatManagerDelegate(private val roomManagerRetriever: RoomManagerImpl.RoomManagerProvider) {

    val roomManager: RoomManagerImpl
        get() = roomManagerRetriever.getRoomManager()

    val items: MutableList<ItemBase> = mutableListOf()

    /**
     * Knock items by their event key, so a repeated apply or confirm updates one item.
     */
    val itemsByKey = HashMap<String, ChatItem>()

    /**
     * The chat list itself; clearing it empties the room chat.
     */
    val chatMessages: MutableList<ItemBase>
        get() = items

    /**
     * A copy of the chat list, safe to hand out of the room module.
     */
    val messages: List<Any>
        get() = items.toList()

    var newMsgCount: Int = 0

    /**
     * Stores the unread count and tells the room listeners about it.
     */
    fun updateNewMsgCount(count: Int) {
        newMsgCount = count
        notifyNewMsgCount()
    }

    fun cleanNewMsgCount() {
        updateNewMsgCount(0)
    }

    fun notifyNewMsgCount() {
        roomManager.listeners.forEach {
            it.onRoomChatCountChanged(newMsgCount)
        }
    }

    /**
     * Screen sharing changed the room's media: the room is read again from the server, so the
     * share state everyone sees matches the room's.
     */
    fun syncShareScreenState() {
        roomManager.roomBasicActionsDelegate.refreshRoomInfo(appScope())
    }
}

/**
 * Tells the room listeners the current unread chat count; posted to the main thread after the
 * count is reset.
 */
class RoomChatManagerDelegateCleanNewMsgCountClosure(
    private val delegate: RoomChatManagerDelegate
) : () -> Unit {
    override fun invoke() {
        delegate.notifyNewMsgCount()
    }
}
