/*
 * Logs a seats-list failure error and clears the view model's refreshing flag.
 */
package com.maverick.common.room.viewmodel

import com.maverick.base.util.LogUtil

internal class RoomViewModelGetSeatsListClosure2(private val model: RoomViewModel) : suspend (Throwable) -> Unit {
    override suspend fun invoke(error: Throwable) {
        LogUtil.logd(model.TAG, "getSeatsList failed: $error")
        model.refreshing = false
    }

}
