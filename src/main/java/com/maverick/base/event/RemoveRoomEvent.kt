/*
 * Data class carrying one room id string, compared by value.
 */
package com.maverick.base.event

data class RemoveRoomEvent(
    val roomId: String
)
