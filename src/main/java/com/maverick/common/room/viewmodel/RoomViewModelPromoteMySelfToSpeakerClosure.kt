/*
 * Provides a no-argument callback; invoking it has no effect whatsoever.
 */
package com.maverick.common.room.viewmodel

internal object RoomViewModelPromoteMySelfToSpeakerClosure : () -> Unit {
    override operator fun invoke() {
    }
}
