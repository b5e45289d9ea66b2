/*
 * Requests a room display mode change, animated unless animated is set false.
 */
package com.maverick.base.modules.room

data class RoomDisplayEvent(
    val displayMode: RoomDisplayMode,
    val animated: Boolean = true
)
