/*
 * Maps a User to its nickname, returned as Any? to fit a (User) -> Any? parameter.
 */
package com.maverick.profile.widget

import com.maverick.base.database.entity.User

internal object NicknameMapper : (User) -> Any? {
     override fun invoke(user: User): Any? {
         return user.nickname
    }
}
