/*
 * Suspending block that waits 1.5 seconds, then plays the "robot" video chat controller when the
 * fragment's action manager has one.
 */
package com.maverick.room.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class GameRoomFragmentPlayRobotVideoOnceClosure2x1(
    private val fragment: GameRoomFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Cancelling the scope during this delay skips the playback.
        delay(1500)
        fragment.actionManager.videoChatControllers.get("robot")
            ?.play()
    }
}
