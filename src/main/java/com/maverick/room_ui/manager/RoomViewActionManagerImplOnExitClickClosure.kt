/*
 * Fetches the history detail for the current user and the room being left. On success it refills
 * the shared listeners list with summary player entries and copies the room's screenshot count
 * into bootstrapCount.
 */
package com.maverick.room_ui.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.room.LeaveRoomConfig
import com.maverick.base.util.UserManager
import com.maverick.room_ui.ext.bootstrapCount
import com.maverick.room_ui.ext.listeners
import kotlinx.coroutines.CoroutineScope
import app.mapper.ProtoMapper
import app.roomitem.MatchSummaryPlayerInfo

internal class RoomViewActionManagerImplOnExitClickClosure(
    private val config: LeaveRoomConfig
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any result other than success leaves listeners and bootstrapCount as they were.
        val resp =
            processApiResponse(ApiServices.api.fetchHistoryDetail(UserManager.currentUser().uid, config.roomId))
        if (resp is ApiResult.Success) {
            // The list is cleared before it is filled, so a repeated call holds only this room's
            // players and does not append to the old ones.
            listeners.clear()
            listeners.addAll(resp.data.usersList.map {
                MatchSummaryPlayerInfo(
                    user = ProtoMapper.toUserWithFlag(it)
                )
            })
            bootstrapCount = resp.data.room.screenshotCount
        }
    }
}
