package com.maverick.chat.fragment

import androidx.fragment.app.Fragment
import com.maverick.base.modules.main.MainTab
import com.maverick.lobby.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class ChatThreadListFragment : Fragment() {

    /**
     * Scrolls to the next conversation after the current anchor; when none is left,
     * starts again from the top of the list.
     */
    fun onTabDoubleClick(isChatsPage: Boolean) {
        if (isChatsPage) {
            // A negative result means the anchor chat is no longer in the list.
            var startPosition = adapter.findItemPosition(anchorChatId)
            if (startPosition < 0) {
                startPosition = layoutManager.findFirstVisibleItemPosition()
            }
            // find the next conversation after the start position
            var nextPosition = startPosition + 1
            val itemCount = adapter.itemCount
            // search forward
            if (nextPosition < itemCount) {
                var keepSearching = true
                var index = nextPosition
                nextPosition = -1
                while (keepSearching) {
                    val thread = getChatThreadAt(index++)
                    if (thread != null) {
                        anchorChatId = thread.chatId
                        nextPosition = index - 1
                        keepSearching = false
                    } else {
                        keepSearching = index < itemCount
                    }
                }
            } else {
                nextPosition = -1
            }

            // wrap around and search from the beginning up to the start position
            if (nextPosition == -1 && startPosition >= 0) {
                var keepSearching = true
                var index = 0
                while (keepSearching) {
                    val thread = getChatThreadAt(index++)
                    if (thread != null) {
                        anchorChatId = thread.chatId
                        nextPosition = index - 1
                        keepSearching = false
                    } else {
                        keepSearching = index <= startPosition
                    }
                }
            }

            // nothing found, fall back to the top
            if (nextPosition == -1) {
                // With no chat rows at all, the list scrolls to the first item.
                nextPosition = 0
            }

            (view?.findViewById<SwipeRecyclerView>(R.id.chatListRv))!!.stopScroll()
            (view?.findViewById<SwipeRecyclerView>(R.id.chatListRv))!!
                    .smoothScrollToPosition(nextPosition + headAndFooterAdapter.headerViewsCount)
        }
    }

    fun onHomeTabChanged(tab: MainTab) {
    }
}
