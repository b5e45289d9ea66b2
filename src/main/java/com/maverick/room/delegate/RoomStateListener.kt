/*
 * Callback interface run when the room state changes.
 */
package com.maverick.room.delegate

interface RoomStateListener {
    fun onRoomStateChanged()
}
