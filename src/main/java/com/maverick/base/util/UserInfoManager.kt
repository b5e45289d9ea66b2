package com.maverick.base.util

/** The signed-in user's profile, for Java callers. */
object UserInfoManager {
    @JvmStatic
    fun getInstance(): UserInfoManager = this

    fun getNickname(): String = UserManager.getCurrentUser().nickname
}
