/*
 * Function object mapping a User to its nickname, usable wherever a User-to-String function is
 * expected.
 */
package com.maverick.group.fragment

import com.maverick.base.database.entity.User

object CreateGroupFromRoomFragmentQuickCreateGroupUserNamesClosure2 : Function1<User, String> {
    override fun invoke(it: User): String {
        return it.nickname
    }

}
