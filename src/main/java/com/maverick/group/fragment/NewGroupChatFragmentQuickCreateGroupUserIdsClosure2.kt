/*
 * Maps a User to its uid; it holds no state, so one object serves every call.
 */
package com.maverick.group.fragment

import com.maverick.base.database.entity.User

internal object NewGroupChatFragmentQuickCreateGroupUserIdsClosure2 : (User) -> String {
    override fun invoke(it: User) = it.uid
}
