/*
 * Sleeps 3000 ms via ThreadUtils, then attaches a RoomItemAnimator to the room's recycler view, so
 * item animations only start after that delay.
 */
package com.maverick.room.ext

import animator.RoomItemAnimator
import com.maverick.room.widget.RoomRecyclerView
import kotlinx.coroutines.CoroutineScope
import threading.ThreadUtils

class RoomFragmentExtSetupRoomMainElementsClosure1x2x1(
    private val recyclerView: RoomRecyclerView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ThreadUtils.sleep(3000L)
        recyclerView.itemAnimator = RoomItemAnimator()
    }
}
