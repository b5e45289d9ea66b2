/*
 * Records an origin code, one of the FROM_ constants, with an optional game id and room id; it is
 * Serializable.
 */
package com.maverick.base.entity

import java.io.Serializable

data class CommunityCultureFrom(
    val from: Int,
    var gameId: Long = 0L,
    var roomId: String = ""
) : Serializable {
    companion object {
        const val FROM_TEAM_UP = 1
        const val FROM_TRENDING = 2
        const val FROM_EXPLORE_CREATE_PUBLIC_ROOM = 3
        const val FROM_CAMPUS_ROOM = 4
    }
}
