/*
 * Suspend block that ignores its CoroutineScope and only runs the onSuccess callback it was built
 * with.
 */
package com.maverick.common.room.viewmodel

import kotlinx.coroutines.CoroutineScope

class GameRoomViewModelPromoteMySelfToSpeakerClosure3x1(
    private val onSuccess: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onSuccess.invoke()
    }
}
