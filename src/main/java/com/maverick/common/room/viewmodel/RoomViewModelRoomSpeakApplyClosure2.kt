/*
 * Singleton callback that takes a Throwable, ignores it and does nothing.
 */
package com.maverick.common.room.viewmodel

internal object RoomViewModelRoomSpeakApplyClosure2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
    }
}
