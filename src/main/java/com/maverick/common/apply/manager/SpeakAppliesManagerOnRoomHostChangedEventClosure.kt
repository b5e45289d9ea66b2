/*
 * Fetches the room's speak-apply list once when invoked as a suspend function of a CoroutineScope,
 * which the body never uses. On success it stores the reported applies count in RoomConfig and
 * then calls its refresh; on failure it only logs the error.
 */
package com.maverick.common.apply.manager

import com.maverick.common.room.repository.RoomRepository
import config.RoomConfig
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.util.Logger
import com.maverick.base.component.ApiResult

class SpeakAppliesManagerOnRoomHostChangedEventClosure(
    private val roomId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (val resApi =
            RoomRepository().roomSpeakApplyListOnce(roomId, 100)) {
            is ApiResult.Success -> {
                RoomConfig.pendingApplyCount = resApi.data.appliesCount
                RoomConfig.refreshPendingApplyCount()
            }
            is ApiResult.Failure -> {
                // On failure, RoomConfig.pendingApplyCount keeps its previous value.
                Logger.http("onRoomHostChangedEvent()---   Failure ${resApi.error}")
            }
        }
    }
}
