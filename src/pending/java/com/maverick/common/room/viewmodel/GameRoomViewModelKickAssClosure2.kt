/*
 * Throwable handler that logs the error through the view model's TAG.xwLogD, prefixed with
 * kickAss.
 */
package com.maverick.common.room.viewmodel

class GameRoomViewModelKickAssClosure2(
    private val viewModel: GameRoomViewModel
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(it: Throwable) {
        viewModel.TAG.xwLogD("kickAss failed: $it")
    }
}
