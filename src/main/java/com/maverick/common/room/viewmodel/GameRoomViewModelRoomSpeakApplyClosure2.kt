/*
 * Takes a Throwable and discards it, doing nothing when invoked.
 */
package com.maverick.common.room.viewmodel

object GameRoomViewModelRoomSpeakApplyClosure2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
    }
}
