/*
 * Error handler that logs a throwable's string form under the view model's TAG and does not
 * rethrow it.
 */
package com.maverick.common.room.viewmodel

import com.maverick.base.util.Logger

class GameRoomViewModelFetchGroupManagerListClosure2(
    private val model: GameRoomViewModel,
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(e: Throwable) {
        Logger.e(model.TAG, e.toString())
    }
}
