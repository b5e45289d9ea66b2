/*
 * Defines a suspend function object that fetches one page of the room's speak-apply list through
 * the view model's repository and delivers the outcome. Success goes into the given LiveData.
 * Failure is logged under the view model's TAG and then handed to onFailed on the main dispatcher.
 */
package com.maverick.common.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RoomApplyToSpeakViewModelGetRoomSpeakApplyListClosure2(
    private val lastTimestamp: Long,
    private val model: RoomApplyToSpeakViewModel,
    private val roomId: String,
    private val limit: Int,
    private val liveData: MutableLiveData<LobbyProto.RoomSpeakApplyListPB>,
    private val onFailed: (Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The timestamp-based request is used only when a timestamp is given
        val result = if (lastTimestamp != 0L) {
            model.repository.roomSpeakApplyList(roomId, limit, lastTimestamp)
        } else {
            model.repository.roomSpeakApplyListOnce(roomId, limit)
        }
        when (result) {
            is ApiResult.Success -> {
                // LiveData.value may only be set on the main thread. From a background thread,
                // postValue queues the update to the main thread instead.
                if (isMainThread()) {
                    liveData.value = result.data
                } else {
                    liveData.postValue(result.data)
                }
            }
            is ApiResult.Failure -> {
                LogUtil.debugWithTag(model.TAG, "getRoomSpeakApplyList()---   Failure ${result.error}")
                // Switching to Dispatchers.Main lets onFailed touch UI state, since the request
                // itself may have run off the main thread.
                withContext(
                    Dispatchers.Main,
                    RoomApplyToSpeakViewModelGetRoomSpeakApplyListClosure2x1(onFailed, result)
                )
            }
        }
    }
}
