/*
 * Predicate that matches list items whose uid equals the given friend's uid, so removeIf drops
 * every entry for that user.
 */
package com.maverick.home.extentions

import app.home.item.RecentUserListItem
import java.util.function.Predicate

internal class SameMayKnowFriendPredicate(private val homeMayKnowFriend:RecentUserListItem) : Predicate<RecentUserListItem> {
    override fun test(item: RecentUserListItem): Boolean {
        return item.uid == homeMayKnowFriend.uid
    }
}
