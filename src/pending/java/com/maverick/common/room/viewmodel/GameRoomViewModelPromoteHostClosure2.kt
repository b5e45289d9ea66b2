/*
 * Throwable handler that logs the error's string form through the view model's TAG.xwLogD.
 */
package com.maverick.common.room.viewmodel

class GameRoomViewModelPromoteHostClosure2(
    private val viewModel: GameRoomViewModel
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(it: Throwable) {
        viewModel.TAG.xwLogD("roomSpeakApply()---  throwable $it")
    }
}
