/*
 * Pairs a user id with a following count that defaults to 0.
 */
package com.maverick.base.event

data class UpdateFollowingCountEvent(
    val userId: String,
    val followingCount: Long = 0
)
