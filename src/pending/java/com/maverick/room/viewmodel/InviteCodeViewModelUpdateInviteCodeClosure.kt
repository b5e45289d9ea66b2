/*
 * Runs the invite code update for one room through the view model's repository and reports the
 * outcome in the view model's viewState and inviteCodeData live data. Each branch first ends
 * loading by writing a ViewStateEvent with false, then writes an InviteCodeData for the same code,
 * region and room. An OFFENSIVE_CONTENT code and an ApiResult failure carry a message in the data.
 * Only the remaining success case writes no error and also broadcasts the new code on RxBus.
 */
package com.maverick.room.viewmodel

import com.maverick.base.event.ViewStateEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.component.ApiResult
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.ViewUtils

class InviteCodeViewModelUpdateInviteCodeClosure(
    private val viewModel: InviteCodeViewModel,
    private val roomId: String,
    private val inviteCode: String,
    private val region: String
) : suspend (CoroutineScope) -> Unit {

    // Each result is set directly on the main thread and posted from any other thread.
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = viewModel.repository.updateInviteCode(roomId, inviteCode, region)) {
            is ApiResult.Success -> {
                val enumResponse = result.data
                // OFFENSIVE_CONTENT is the only response code singled out; any other code returned
                // inside a Success takes the plain success branch below.
                if (LobbyProto.ResponseCode.OFFENSIVE_CONTENT == enumResponse.code) {
                    val message = enumResponse.message
                    val event = ViewStateEvent(false, Throwable(message))
                    if (ViewUtils.isMainThread()) {
                        viewModel.viewState.value = event
                    } else {
                        viewModel.viewState.postValue(event)
                    }
                    // Unlike the plain success branch, this passes false and the server message as
                    // offensiveMsg, so observers of inviteCodeData get the reason text as well.
                    val data = InviteCodeData(inviteCode, region, roomId, false, offensiveMsg = message)
                    if (ViewUtils.isMainThread()) {
                        viewModel.inviteCodeData.value = data
                    } else {
                        viewModel.inviteCodeData.postValue(data)
                    }
                } else {
                    val event = ViewStateEvent(false, null)
                    if (ViewUtils.isMainThread()) {
                        viewModel.viewState.value = event
                    } else {
                        viewModel.viewState.postValue(event)
                    }
                    // Built with the defaults for its remaining fields, unlike the offensive and
                    // failure branches, which pass false and a message.
                    val data = InviteCodeData(inviteCode, region, roomId)
                    if (ViewUtils.isMainThread()) {
                        viewModel.inviteCodeData.value = data
                    } else {
                        viewModel.inviteCodeData.postValue(data)
                    }
                    // Broadcast the updated code to other listeners.
                    RxBus.getDefault().subject.onNext(InviteCodeData(inviteCode, region, roomId))
                }
            }
            is ApiResult.Failure -> {
                val event = ViewStateEvent(false, result.error)
                if (ViewUtils.isMainThread()) {
                    viewModel.viewState.value = event
                } else {
                    viewModel.viewState.postValue(event)
                }
                // The data carries the generic network error string from resources rather than
                // result.error, which goes only into viewState.
                val data = InviteCodeData(inviteCode, region, roomId, false, offensiveMsg = AppContextHolder.getContext().getString(R.string.common_net_work_error))
                if (ViewUtils.isMainThread()) {
                    viewModel.inviteCodeData.value = data
                } else {
                    viewModel.inviteCodeData.postValue(data)
                }
            }
        }
    }
}
