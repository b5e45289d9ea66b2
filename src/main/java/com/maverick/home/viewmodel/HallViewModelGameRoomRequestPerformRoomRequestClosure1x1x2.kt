/*
 * Adapts openGame to a suspend (CoroutineScope) -> Unit that ignores the scope and calls openGame
 * once.
 */
package com.maverick.home.viewmodel

import kotlinx.coroutines.CoroutineScope

class HallViewModelGameRoomRequestPerformRoomRequestClosure1x1x2(
    val openGame: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        openGame()
    }
}
