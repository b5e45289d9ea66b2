package com.maverick.chatthread.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.friends.ChatThreadUserIMItem
import com.maverick.lobby.R

private class ChatTabDoubleClickObserver constructor(
        private val fragment: ChatThreadListFragment
) : Function1<Boolean, Unit> {
    /**
     * Only a double click acts; it cycles to the next chat row after the current one, wrapping to
     * the top, and scrolls there.
     */
    override operator fun invoke(doubleClick: Boolean) {
        if (doubleClick) {
            val adapter = fragment.chatThreadListAdapter
            if (fragment.view?.findViewById<RecyclerView>(R.id.chatListRv) == null) {
                return
            }
            val data = adapter.items
            val chatId = fragment.chatId
            // The start is the row of the remembered chatId, or -1 when chatId is blank, the
            // adapter is empty, or no row matches.
            val position = when {
                chatId.isBlank() -> -1
                adapter.itemCount <= 0 -> -1
                else -> data.indexOfFirst { item ->
                    item is ChatThreadUserIMItem &&
                            chatId == item.chatThread.chatId
                }
            }
            // Without a match, the search starts from the first visible row instead.
            val scrollToPosition = if (position >= 0) position else (fragment.view?.findViewById<RecyclerView>(R.id.chatListRv)!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            var nextUnReadPosition = -1
            val count = fragment.chatThreadListAdapter.itemCount

            // look for the next chat after the current position
            run loop@{
                (scrollToPosition + 1 until count).forEach {
                    val chatItem = fragment.getChatItemAt(it)
                    if (chatItem != null) {
                        nextUnReadPosition = it
                        fragment.chatId = chatItem.chatId
                        return@loop
                    }
                }
            }

            // nothing after it, start again from the top
            if (nextUnReadPosition == -1 && scrollToPosition >= 0) {
                // The wrapped search runs from 0 up to the start itself, so a single chat row is
                // found again.
                run loop@{
                    (0..scrollToPosition).forEach {
                        val chatItem = fragment.getChatItemAt(it)
                        if (chatItem != null) {
                            nextUnReadPosition = it
                            fragment.chatId = chatItem.chatId
                            return@loop
                        }
                    }
                }
            }

            // When no chat row exists at all, the list scrolls to row 0.
            val targetPosition = if (nextUnReadPosition != -1) nextUnReadPosition else 0
            if (fragment.view?.findViewById<RecyclerView>(R.id.chatListRv) == null) {
                return
            }

            fragment.view?.findViewById<RecyclerView>(R.id.chatListRv)?.stopScroll()
            fragment.view?.findViewById<RecyclerView>(R.id.chatListRv)?.smoothScrollToPosition(targetPosition)
        }
    }
}
