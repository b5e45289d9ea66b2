/*
 * Logs a throwable raised during the speak-apply request at info level through the view model.
 */
package com.maverick.common.room.viewmodel

class GameRoomViewModelRoomSpeakApplyProcessClosure2(
    val viewModel: GameRoomViewModel
) : suspend (Throwable) -> Unit {

    override suspend fun invoke(throwable: Throwable) {
        viewModel.logInfo("roomSpeakApplyProcess()---  throwable $throwable")
    }
}
