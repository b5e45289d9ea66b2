/*
 * Asks the room repository to promote the current user to speaker, then reports the outcome to the
 * caller on the main dispatcher. The invoking coroutine suspends on the repository call first,
 * then switches to Dispatchers.Main for both the success path and the failure path, so the
 * callbacks can touch the UI.
 */
package com.maverick.common.room.viewmodel

import errors.ErrorMessages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.maverick.base.component.ApiResult
import toast.ToastHelper
import com.maverick.base.util.AppContextHolder

class GameRoomViewModelPromoteMySelfToSpeakerClosure3(
    private val model: GameRoomViewModel,
    private val onSuccess: () -> Unit,
    private val onFailed: (error: Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = model.roomRepository.promoteMySelfToSpeaker()) {
            is ApiResult.Success -> {
                Dispatchers.Main.let {
                    // Success handling is handed to a separate block built from onSuccess, which
                    // runs in the main context.
                    withContext(it, GameRoomViewModelPromoteMySelfToSpeakerClosure3x1(onSuccess))
                }
            }
            is ApiResult.Failure -> {
                Dispatchers.Main.let {
                    withContext(it) {
                        // onFailed runs before the error toast, and both run inside the same
                        // switch to the main thread.
                        onFailed.invoke(result.error)
                        ToastHelper.show(
                            AppContextHolder.getAppContext(),
                            ErrorMessages.messageOf(
                                result
                            )
                        )
                    }
                }
            }
        }
    }
}
