/*
 * Suspend callback that joins the room in the speak popup's roomId through a new RoomRepository.
 * On success it posts a JoinSuccessEvent carrying the returned room.
 */
package com.maverick.common.popwin

import com.maverick.base.thirdparty.RxBus
import com.maverick.common.room.repository.RoomRepository
import events.JoinSuccessEvent
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.component.ApiResult

class PopInviteToRoomSpeakActivityClickJoinClosure(private val activity: PopInviteToRoomSpeakActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val roomRepository = RoomRepository()
        val res = roomRepository.joinRoom(activity.roomId)
        when (res) {
            is ApiResult.Success -> {
                activity.logTag()
                RxBus.getDefault().post(JoinSuccessEvent(res.data.room))
            }
            is ApiResult.Failure -> {
                activity.logTag()
            }
        }
        // Runs after either outcome, so the popup closes and its speak invite is cleared whether
        // the join succeeded or failed.
        activity.finish()
    }
}
