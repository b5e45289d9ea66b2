/*
 * Returns the user's nickname, letting a User be mapped to display text.
 */
package com.maverick.profile.widget

import com.maverick.base.database.entity.User

object ProfileBasicInfoViewGetCalMutualFriendTvClosure2 : (User) -> Any {
    override fun invoke(user: User): Any {
        return user.nickname
    }
}
