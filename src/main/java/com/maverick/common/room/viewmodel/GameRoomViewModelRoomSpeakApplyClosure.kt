/*
 * Does nothing when invoked; fits any slot needing a no-argument callback.
 */
package com.maverick.common.room.viewmodel

object GameRoomViewModelRoomSpeakApplyClosure : () -> Unit {
    override fun invoke() {
    }
}
