package com.maverick.common.room.viewmodel

// Default failure callback that ignores the error
object GameRoomApplyToSpeakViewModelGetRoomSpeakApplyListClosure : (Throwable) -> Unit {
    /**
     * Used when the caller passes no onFailed: the failure is then only logged.
     */
    override fun invoke(it: Throwable) {
    }
}
