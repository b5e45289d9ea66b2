/*
 * Fetches one page of seats following a sequence id and pushes a successful page into live data.
 * Before the request, the view model's refreshing flag is raised and the update timestamp is
 * stamped. The flag is cleared after either result, and a failure is only logged.
 */
package com.maverick.common.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import app.sharesheet.LogHelper

internal class RoomViewModelGetSeatsListClosure(
    private val model: RoomViewModel,
    private val lastSeqId: Long,
    private val limit: Int,
    private val seatsListLiveData: MutableLiveData<LobbyProto.SeatsListPB>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.refreshing = true
        model.lastUpdateNanos = System.nanoTime()
        LogHelper.log(StringBuilder("getSeatsList ").append(lastSeqId).append(' '), limit, "room-paging")
        when (val results = model.repository.getSeatsList(lastSeqId, limit)) {
            is ApiResult.Success -> {
                val seats = results.data
                // Assign directly on the main thread and post from any other thread.
                if (isMainThread()) {
                    seatsListLiveData.value = seats
                } else {
                    seatsListLiveData.postValue(seats)
                }
            }
            is ApiResult.Failure -> {
                LogUtil.logd(model.TAG, "getSeatsList failed: ${results.error}")
            }
        }
        // This line is not reached if the repository call throws, so the flag stays set in that
        // case.
        model.refreshing = false
    }

}
