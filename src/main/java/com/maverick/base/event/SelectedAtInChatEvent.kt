/*
 * Immutable value with an integer comeFrom, a non-null User and a delayTimeToFinish that defaults
 * to zero.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.User

data class SelectedAtInChatEvent(
    val comeFrom: Int,
    val user: User,
    val delayTimeToFinish: Long = 0
)
