/*
 * Coroutine body that waits two seconds and then asks the fragment to join the channel again.
 */
package com.maverick.room.ext

import com.maverick.room.fragment.GameRoomFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timing.SleepHelper

class RoomFragmentExtJoinChannelOnJoinChannelResultClosure1x1x2(
    val fragment: GameRoomFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // blocks the current thread before retrying the join
        SleepHelper.sleep(2000L)
        // Switching to the main dispatcher makes the joinChannel call run on the main thread once
        // the pause ends.
        withContext(Dispatchers.Main) {
            fragment.joinChannel()
        }
    }
}
