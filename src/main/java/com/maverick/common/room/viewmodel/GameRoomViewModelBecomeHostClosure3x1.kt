/*
 * Suspending block that ignores the coroutine scope it receives and only calls the supplied
 * onSuccess callback.
 */
package com.maverick.common.room.viewmodel

import kotlinx.coroutines.CoroutineScope

class GameRoomViewModelBecomeHostClosure3x1(val onSuccess : ()->Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onSuccess()
    }
}
