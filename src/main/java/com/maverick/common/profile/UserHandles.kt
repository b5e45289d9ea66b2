/*
 * Returns the current user's handle prefixed with @, rebuilt on every read.
 */
package com.maverick.common.profile

import com.maverick.base.util.UserManager

object UserHandles {
    @JvmStatic
    val mentionHandle: String
        get() = "@${UserManager.currentUser.handle}"
}
