package com.maverick.profile.adapter

import com.maverick.base.database.entity.User

/**
 * Open so it can be subclassed; carries the User list operations for MutualFriendsAdapter.
 * Users are matched by uid, so an updated copy of a listed user replaces it.
 */
open class MutualFriendsDelegate : ItemDecorations<User, MutualFriendsAdapter>() {

    override fun removeItem(item: User) {
        removeItemAt(items.indexOfFirst { it.uid == item.uid })
    }

    override fun updateItem(item: User) {
        updateItem(items.indexOfFirst { it.uid == item.uid }, item)
    }
}
