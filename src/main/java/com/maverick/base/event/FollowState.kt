/*
 * Event payload that pairs a user ID string with an integer relationship value.
 */
package com.maverick.base.event

data class FollowState(
    val relationship: Int,
    val userId: String
)
