/*
 * Singleton (Throwable) -> Unit handler that discards every Throwable it receives.
 */
package com.maverick.common.room.viewmodel

object GameRoomViewModelPromoteMySelfToSpeakerClosure2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Errors are ignored.
    }
}
