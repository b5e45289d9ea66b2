/*
 * A coroutine block that sends a knock apply for one room through the view model's knock
 * repository and shows feedback only on failure.
 */
package com.maverick.home.viewmodel

import com.maverick.base.component.ApiResult
import toast.ToastHelper
import kotlinx.coroutines.CoroutineScope

class HallViewModelRoomKnockApplyClosure(
    private val hallViewModel: HallViewModel,
    private val roomId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A successful result needs no action here.
        when (val result = hallViewModel.knockRepository.gameKnockApply(roomId)) {
            is ApiResult.Success<*> -> {
            }
            is ApiResult.Failure -> {
                ToastHelper.toastError(result)
            }
        }
    }
}
