/*
 * Adapts a User to the thread-owner interface. Name and nickname both return the nickname, and a
 * null handle becomes empty. The user counts as blocked only when blocked equals 1, and users are
 * never muted.
 */
package com.maverick.base.manager.chat

import com.maverick.base.database.entity.User

class UserOwner(val user: User): ChatThreadOwner<User>(user) {
    override val handle: String
        get() = user.handle ?: ""

    override val nickname: String
        get() = user.nickname

    override val name: String
        get() = user.nickname

    override val profilePhoto: String
        get() = user.profilePhoto

    override val isBlocked: Boolean
        get() = user.blocked == 1

    override val isMuted: Boolean
        get() = false
}
