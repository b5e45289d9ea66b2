/*
 * Sends a speak-apply request for the given room, user and action through the view model's room
 * repository, then publishes the ApiResult to the supplied LiveData. It is a suspend function type
 * that takes a CoroutineScope, so it can be handed over as a coroutine block.
 */
package com.maverick.common.room.viewmodel

import com.maverick.base.util.ViewUtils
import androidx.lifecycle.MutableLiveData
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.component.ApiResult

class GameRoomViewModelRoomSpeakApplyProcessClosure(
    val viewModel: GameRoomViewModel,
    val roomId: String,
    val userId: String,
    val action: Int,
    val liveData: MutableLiveData<ApiResult<LobbyProto.EnumResponse>>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result =
        viewModel.roomRepository.speakApply(roomId, userId, action)
        when (result) {
            is ApiResult.Success -> {
                // Set directly on the main thread, post from any other thread.
                if (ViewUtils.isMainThread()) {
                    liveData.value = result
                } else {
                    liveData.postValue(result)
                }
            }
            is ApiResult.Failure -> {
                // A failure is published the same way as a success, so observers also receive the
                // error result. The warning is logged only after the value is set or posted.
                if (ViewUtils.isMainThread()) {
                    liveData.value = result
                } else {
                    liveData.postValue(result)
                }
                viewModel.logWarn("roomSpeakApplyProcess()---   Failure ${result.error}")
            }
        }
    }
}
