/*
 * Asks the view model's room repository to make the user host, then sends the outcome to exactly
 * one of two callbacks on the main dispatcher. The scope argument is unused, so the repository
 * call runs in whatever context launched this block.
 */
package com.maverick.common.room.viewmodel

import com.maverick.base.component.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GameRoomViewModelBecomeHostClosure3(
    private val model: GameRoomViewModel,
    private val onSuccess: () -> Unit,
    private val onFailed: (Throwable) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = model.roomRepository.becomeHost()) {
            is ApiResult.Success -> {
                // Switching to Dispatchers.Main lets the callbacks touch UI state even when invoke
                // runs on a background dispatcher.
                withContext(Dispatchers.Main) {
                    onSuccess.invoke()
                }
            }
            is ApiResult.Failure -> {
                withContext(Dispatchers.Main) {
                    // The failure's throwable is passed on unchanged.
                    onFailed.invoke(result.throwable)
                }
            }
        }
    }
}
