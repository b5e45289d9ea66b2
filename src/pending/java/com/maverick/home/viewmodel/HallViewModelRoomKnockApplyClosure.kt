package com.maverick.home.viewmodel

import com.maverick.base.component.ApiResult
import toast.ToastHelper
import zm.a0_2

class HallViewModelRoomKnockApplyClosure(
    private val hallViewModel: HallViewModel,
    private val roomId: String
) : suspend (a0_2) -> Unit {

    /**
     * Only a failed knock gives feedback, as an error toast; success is silent.
     */
    override suspend fun invoke(scope: a0_2) {
        when (val result = hallViewModel.knockRepository.knock(roomId)) {
            is ApiResult.Success -> {
            }
            is ApiResult.Failure -> {
                ToastHelper.toastError(result)
            }
        }
    }
}
