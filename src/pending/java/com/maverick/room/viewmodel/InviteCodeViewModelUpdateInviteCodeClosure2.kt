/*
 * Handles a Throwable by ending loading with the error in viewState and then publishing an
 * InviteCodeData that carries false and the exception message, setting each value directly on the
 * main thread and posting it from any other thread.
 */
package com.maverick.room.viewmodel

import com.maverick.base.event.ViewStateEvent
import com.maverick.base.util.ViewUtils

class InviteCodeViewModelUpdateInviteCodeClosure2(
    private val viewModel: InviteCodeViewModel,
    private val inviteCode: String,
    private val region: String,
    private val roomId: String
) : suspend (Throwable) -> Unit {

    override suspend fun invoke(e: Throwable) {
        val event = ViewStateEvent(false, e)
        if (ViewUtils.isMainThread()) {
            viewModel.viewState.value = event
        } else {
            viewModel.viewState.postValue(event)
        }
        // A null exception message becomes the text "null" through toString.
        val data = InviteCodeData(inviteCode, region, roomId, false, offensiveMsg = e.message.toString())
        if (ViewUtils.isMainThread()) {
            viewModel.inviteCodeData.value = data
        } else {
            viewModel.inviteCodeData.postValue(data)
        }
    }
}
