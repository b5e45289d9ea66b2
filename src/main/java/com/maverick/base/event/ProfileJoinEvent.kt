/*
 * Data class carrying one user id string, compared by value.
 */
package com.maverick.base.event

data class ProfileJoinEvent(
    val userId: String
)
