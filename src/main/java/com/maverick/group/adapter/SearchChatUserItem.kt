/*
 * Models the rows of the user search list: a top marker, a bottom marker and one entry per user.
 */
package com.maverick.group.adapter

import com.maverick.base.database.entity.User

sealed class SearchChatUserItem {

    class UserItem(val user: User) : SearchChatUserItem() {
        var selected = false
        /**
         * Equality and hash use only user, so two entries match whatever their selected flags.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UserItem) return false

            if (user != other.user) return false

            return true
        }

        override fun hashCode(): Int {
            return user.hashCode()
        }

        override fun toString(): String {
            return "UserSelected(user=$user)"
        }
    }

    object TopItem : SearchChatUserItem()

    object BottomItem : SearchChatUserItem()
}
