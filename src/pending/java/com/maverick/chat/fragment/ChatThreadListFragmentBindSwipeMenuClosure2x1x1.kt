/*
 * Click action for a swipe menu entry that deletes a chat from the list. The row is removed from
 * the adapter at once, and for user or group IM items the chat thread deletion is handed to the
 * fragment's action delegate with a delay of 500.
 */
package com.maverick.chat.fragment

import app.roomitem.ChatItem
import com.yanzhenjie.recyclerview.SwipeMenuBridge

class ChatThreadListFragmentBindSwipeMenuClosure2x1x1(
    private val menuBridge: SwipeMenuBridge,
    private val fragment: ChatThreadListFragment,
    private val adapterPosition: Int,
    private val item: ChatItem?
) : () -> Unit {

    override fun invoke() {
        menuBridge.closeMenu()
        fragment.adapter.removeItem(adapterPosition)
        // The item is removed from the adapter's data before the removal is announced, so the list
        // sees the data it was notified about.
        fragment.adapter.notifyItemRemoved(adapterPosition)
        // A null item or any other ChatItem type is only removed from the list and is never
        // deleted.
        when (item) {
            is ChatItem.ChatThreadUserIMItem -> {
                fragment.actionDelegate.deleteChatDelayed(item.chatThread, 500)
            }
            is ChatItem.ChatThreadGroupIMItem -> {
                fragment.actionDelegate.deleteChatDelayed(item.chatThread, 500)
            }
        }
    }
}
