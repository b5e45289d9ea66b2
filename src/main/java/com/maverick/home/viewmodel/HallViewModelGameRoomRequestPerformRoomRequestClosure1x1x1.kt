/*
 * Adapts success to a suspend (CoroutineScope) -> Unit that ignores the scope and calls success
 * once.
 */
package com.maverick.home.viewmodel

import kotlinx.coroutines.CoroutineScope

class HallViewModelGameRoomRequestPerformRoomRequestClosure1x1x1(
    val success: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        success()
    }
}
