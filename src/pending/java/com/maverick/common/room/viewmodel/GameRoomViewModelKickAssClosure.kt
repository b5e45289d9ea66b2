/*
 * Suspend block that calls roomRepository.kickAss with the room and user ids. It only logs success
 * or the failure value through the view model's TAG. Nothing is returned or published.
 */
package com.maverick.common.room.viewmodel

import com.maverick.base.component.ApiResult
import kotlinx.coroutines.CoroutineScope

class GameRoomViewModelKickAssClosure(
    private val viewModel: GameRoomViewModel,
    private val roomId: String,
    private val userId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val res = viewModel.roomRepository.kickAss(roomId, userId)
        when (res) {
            is ApiResult.Success -> {
                viewModel.TAG.xwLogD("kickAss successfully")
            }
            is ApiResult.Failure -> {
                viewModel.TAG.xwLogD("kickAss failed: ${res.v}")
            }
        }
    }
}
