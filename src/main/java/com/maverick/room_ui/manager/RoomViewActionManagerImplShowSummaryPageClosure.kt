/*
 * Suspending function object whose invoke runs RoomViewActionManagerImplShowSummaryPageClosure1x1,
 * built from the leave config and the summary launcher, as the block of withContext on
 * Dispatchers.Main.
 */
package com.maverick.room_ui.manager

import com.maverick.base.modules.room.LeaveRoomConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Switches to the main dispatcher before launching the room summary.
internal class RoomViewActionManagerImplShowSummaryPageClosure(
    private val config: LeaveRoomConfig,
    private val launchRoomSummary: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // withContext suspends the caller until that block finishes, then resumes on the caller's
        // original dispatcher.
        withContext(Dispatchers.Main, RoomViewActionManagerImplShowSummaryPageClosure1x1(config, launchRoomSummary))
    }
}
