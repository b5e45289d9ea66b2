/*
 * Wraps a User with a mutable checked flag as a ListItem, exposing the user's uid.
 */
package com.maverick.common.group.viewmodel

import com.maverick.base.database.entity.User

data class GroupSelectUserItem(
    var user: User,
    var checked: Boolean
) : ListItem() {
    fun getUid(): String = user.uid

    override fun toString(): String = "GroupSelectUser(user=$user, isChecked=$checked)"
}
