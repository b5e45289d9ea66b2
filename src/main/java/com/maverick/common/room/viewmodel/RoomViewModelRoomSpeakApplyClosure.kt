/*
 * Singleton no-argument callback; invoking it does nothing at all.
 */
package com.maverick.common.room.viewmodel

internal object RoomViewModelRoomSpeakApplyClosure : () -> Unit {
    override fun invoke() {
    }
}
