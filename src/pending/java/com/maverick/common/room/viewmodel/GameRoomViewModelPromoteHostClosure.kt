/*
 * Suspend block that calls roomRepository.promoteHost for the user and publishes the EnumResponse
 * into the given LiveData. A failure is only logged, and the LiveData keeps its previous value.
 */
package com.maverick.common.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.util.ViewUtils

class GameRoomViewModelPromoteHostClosure(
    private val viewModel: GameRoomViewModel,
    private val userId: String,
    private val liveData: MutableLiveData<LobbyProto.EnumResponse>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        val res = viewModel.roomRepository.promoteHost(userId)
        when (res) {
            is ApiResult.Success -> {
                // Sets the value directly on the main thread. Elsewhere postValue queues the
                // update, because setValue off the main thread throws.
                if (ViewUtils.isMainThread())
                    liveData.value = res.v
                else
                    liveData.postValue(res.v)
            }
            is ApiResult.Failure -> {
                viewModel.TAG.xwLogD("promoteHost()---   Failure ${res.v}")
            }
        }

    }
}
