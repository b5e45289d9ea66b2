/*
 * Adapts failure to a suspend (CoroutineScope) -> Unit that ignores the scope and calls failure
 * once.
 */
package com.maverick.home.viewmodel

import kotlinx.coroutines.CoroutineScope

class HallViewModelGameRoomRequestPerformRoomRequestClosure1x1x3(
    val failure: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        failure()
    }
}
