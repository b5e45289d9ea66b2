package com.maverick.common.viewmodel

import com.maverick.base.database.entity.User

/**
 * flag is a plain constructor parameter, not a property, so it is not kept.
 */
class FollowListState(val users: List<User>, val total: Long, flag: Boolean = true) {
    var label: String = ""

    /** The user whose list this is. */
    var userId: String = ""

    companion object
}
