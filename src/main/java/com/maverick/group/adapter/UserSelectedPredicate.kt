/*
 * Accepts every user row, whatever its selected flag, and rejects both markers.
 */
package com.maverick.group.adapter

import java.util.function.Predicate

object UserSelectedPredicate : Predicate<SearchChatUserItem> {
    override fun test(item: SearchChatUserItem): Boolean {
        return item is SearchChatUserItem.UserItem
    }
}
