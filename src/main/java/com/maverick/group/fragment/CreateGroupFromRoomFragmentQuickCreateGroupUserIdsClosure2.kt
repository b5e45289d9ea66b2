/*
 * Function object mapping a User to its uid, usable with map over lists of users.
 */
package com.maverick.group.fragment

import com.maverick.base.database.entity.User

object CreateGroupFromRoomFragmentQuickCreateGroupUserIdsClosure2 : Function1<User, String> {
    override fun invoke(it: User): String {
        return it.uid
    }
}
