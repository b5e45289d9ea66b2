/*
 * Maps a user to its nickname, as a function value for display.
 */
package com.maverick.profile.views

import com.maverick.base.database.entity.User

class ProfileInfoViewSetMutualFriendsClosure1x1x1 : (User) -> String {
    override fun invoke(user: User): String = user.nickname
}
