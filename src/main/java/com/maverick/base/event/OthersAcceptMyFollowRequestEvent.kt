/*
 * Wraps a single read-only User; data class equality passes through to User's own equals.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.User

data class OthersAcceptMyFollowRequestEvent(
    val user: User
)
