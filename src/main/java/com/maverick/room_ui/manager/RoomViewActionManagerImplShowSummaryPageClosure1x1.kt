/*
 * Chooses which summary to open after a room is left. A roulette room shows the full summary when
 * a user joined and the empty roulette summary otherwise. Any other room shows the summary only
 * when the config asks for it. Errors thrown while launching are logged and are not rethrown.
 */
package com.maverick.room_ui.manager

import com.maverick.base.modules.RoomUIModule
import com.maverick.base.modules.room.LeaveRoomConfig
import kotlinx.coroutines.CoroutineScope
import community.banner.HomeNavigator
import app.chat.logError

internal class RoomViewActionManagerImplShowSummaryPageClosure1x1(
    private val config: LeaveRoomConfig,
    private val launchRoomSummary: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            when {
                // The roulette check comes first, so shouldShowSummaryPage is never read for
                // roulette rooms.
                config.isRouletteRoom -> {
                    if (config.hasUserJoined) {
                        launchRoomSummary()
                    } else {
                        RoomUIModule.service.launchRouletteCallEmptySummary()
                    }
                }
                config.shouldShowSummaryPage -> {
                    launchRoomSummary()
                }
                else -> {
                    /*no-op*/
                }
            }
        } catch (throwable: Throwable) {
            // Catching every Throwable here keeps a launch failure from skipping the navigation
            // reset below.
            logError(
                throwable, "launchWhenStarted===>error="
            )
        }
        // Runs after every branch, including no-op and failure: the room navigation is reset by
        // popping it back to its start destination.
        HomeNavigator.roomNavController.let { nav ->
            nav.popBackStack(nav.graph.startDestination, false)
        }
    }
}
