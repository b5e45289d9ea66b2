package com.maverick.base.util

object ChatUserUtil {
    /**
     * Whether media can always be sent in the private chat with [uid], whatever the relationship:
     * true for the app's special (official) accounts.
     */
    @JvmStatic
    fun isMediaAlwaysEnabled(uid: String?): Boolean = UserManager.isSpecialUserId(uid)
}
