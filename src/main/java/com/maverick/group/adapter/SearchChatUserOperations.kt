/*
 * Finds rows in the user search list so the base delegate can remove or update them by index.
 */
package com.maverick.group.adapter

import com.maverick.base.widget.adapter.BaseItemOperationsDelegate

class SearchChatUserOperations : BaseItemOperationsDelegate<SearchChatUserItem, SearchChatUserAdapter>() {

    /**
     * Top maps to 0 and bottom to lastIndex, which is -1 for an empty list. A user item matches
     * the first entry with the same uid, even if its other fields differ, and gives -1 if there is
     * none.
     */
    fun findItemIndex(item: SearchChatUserItem): Int =
        when (item) {
            SearchChatUserItem.TopItem -> 0
            SearchChatUserItem.BottomItem -> items.lastIndex
            is SearchChatUserItem.UserItem -> {
                var itemIndex = -1

                for ((i, it) in items.withIndex()) {
                    if (it is SearchChatUserItem.UserItem && it.user.uid == item.user.uid) {
                        itemIndex = i
                        break
                    }
                }

                itemIndex
            }
        }

    override fun removeItem(item: SearchChatUserItem) {
        removeItemAt(findItemIndex(item))
    }

    override fun updateItem(item: SearchChatUserItem) {
        updateItemAt(findItemIndex(item), item)
    }
}
