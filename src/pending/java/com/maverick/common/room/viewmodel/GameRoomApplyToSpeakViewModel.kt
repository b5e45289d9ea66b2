/*
 * Fetches a room's speak-apply list and processes single apply requests through the repository,
 * each call running inside launchIO and returning a fresh LiveData for the caller to observe.
 * Results are set directly when on the main thread and posted otherwise. The list call chooses a
 * timestamp-paged or plain query and sends failures to a callback on Main. The process call hands
 * both success and failure results to its observer.
 */
package com.maverick.common.room.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.util.ViewUtils
import com.maverick.base.component.BaseViewModel
import com.maverick.base.proto.LobbyProto
import com.maverick.common.room.repository.RoomRepository
import com.maverick.base.util.Logger
import roomstate.GameRoomEvent
import roomstate.GameRoomState
import com.maverick.base.component.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GameRoomApplyToSpeakViewModel(
    application: Application,
    private val repository: RoomRepository
) : BaseViewModel(application) {
    companion object {
        /**
         * Resolved once on first use from the companion class's canonical name.
         */
        private val TAG: String by lazy { GameRoomApplyToSpeakViewModel.Companion::class.java.canonicalName }
    }

    internal val stateLiveData = MutableLiveData<GameRoomState>()
    internal val eventLiveData = MutableLiveData<GameRoomEvent>()


    /**
     * 获取房间申请发言列表
     * @param roomId 房间ID
     */

    fun getRoomSpeakApplyList(
        roomId: String, limit: Int, lastTimestamp: Long,
        onFailed: (Throwable) -> Unit = GameRoomApplyToSpeakViewModelGetRoomSpeakApplyListClosure
    ): LiveData<LobbyProto.RoomSpeakApplyListPB> {
        // A new LiveData per call, so each observer sees only its own request's result.
        val liveData = MutableLiveData<LobbyProto.RoomSpeakApplyListPB>()
        launchIO({
            // Zero means no cursor and takes the plain query; any other value is passed on as the
            // paging timestamp.
            val result = if (lastTimestamp != 0L) {
                repository.getRoomSpeakApplyListByTimestamp(roomId, limit, lastTimestamp)
            } else {
                repository.getRoomSpeakApplyList(roomId, limit)
            }
            when (result) {
                is ApiResult.Success -> {
                    val data = result.data
                    // LiveData's value setter is only allowed on the main thread, so other threads
                    // must use postValue.
                    if (ViewUtils.isMainThread()) {
                        liveData.value = data
                    } else {
                        liveData.postValue(data)
                    }
                }

                is ApiResult.Failure -> {
                   Logger.e(
                        TAG,
                        "getRoomSpeakApplyList()---   Failure ${result.error}"
                    )
                    // The callback is switched to Main so it may touch views; the default callback
                    // ignores the error.
                    withContext(Dispatchers.Main) {
                        onFailed(result.error)
                    }
                }
            }
        }, {
            // This handler only logs: it neither calls onFailed nor sets the LiveData, so
            // observers get nothing.
            Logger.e(
                TAG,
                "getRoomSpeakApplyList()---  throwable $it"
            )
        })

        return liveData
    }

    /**
     * 房间申请发言处理
     * @param roomId 房间ID
     * @param userId 用户ID
     * @param action 处理动作
     */
    fun roomSpeakApplyProcess(
        roomId: String?,
        userId: String?,
        action: Int
    ): LiveData<ApiResult<LobbyProto.EnumResponse>> {
        val liveData = MutableLiveData<ApiResult<LobbyProto.EnumResponse>>()
        launchIO({
            // roomId and userId go to the repository unchecked, nulls included.
            val result = repository.roomSpeakApplyProcess(roomId, userId, action)
            when (result) {
                is ApiResult.Success -> {
                    if (ViewUtils.isMainThread()) {
                        liveData.value = result
                    } else {
                        liveData.postValue(result)
                    }
                }

                is ApiResult.Failure -> {
                    // Unlike the list call, failures reach the observer as the ApiResult itself,
                    // so it can read the error.
                    if (ViewUtils.isMainThread()) {
                        liveData.value = result
                    } else {
                        liveData.postValue(result)
                    }
                    Logger.e(
                        TAG,
                        "roomSpeakApplyProcess()---   Failure ${result.error}"
                    )
                }
            }
        }, {
            // Only logged here; the returned LiveData then never receives a value.
            Logger.e(
                TAG,
                "roomSpeakApplyProcess()---  throwable $it"
            )
        })

        return liveData
    }

}
