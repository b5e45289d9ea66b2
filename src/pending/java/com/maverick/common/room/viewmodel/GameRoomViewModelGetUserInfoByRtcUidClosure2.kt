/*
 * Throwable handler that logs the error's string form through the view model's TAG.xwLogE.
 */
package com.maverick.common.room.viewmodel

class GameRoomViewModelGetUserInfoByRtcUidClosure2(
    private val viewModel: GameRoomViewModel
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(it: Throwable) {
        viewModel.TAG.xwLogE(it.toString())
    }
}
