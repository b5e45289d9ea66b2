/*
 * Immutable value object holding one User, where equality compares that user.
 */
package com.maverick.common.room.viewmodel

import com.maverick.base.database.entity.User

data class ViewUserProfileEvent constructor(
    val user: User
)
