/*
 * Provides an error callback that ignores whatever Throwable it receives.
 */
package com.maverick.common.room.viewmodel

internal object RoomViewModelPromoteMySelfToSpeakerClosure2 : (Throwable) -> Unit {
    override operator fun invoke(it: Throwable) {
    }
}
