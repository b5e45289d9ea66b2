/*
 * Suspend callback that accepts the speak invite for the popup's roomId through a new
 * RoomRepository. Success posts RoomJoinedEvent with the returned room; failure is only logged.
 */
package com.maverick.common.utils.popwin

import com.maverick.base.component.ApiResult
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.common.room.repository.RoomRepository
import kotlinx.coroutines.CoroutineScope

class PopInviteToRoomSpeakActivityClickJoinClosure(private val activity: PopInviteToRoomSpeakActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val res = RoomRepository().roomSpeakInviteAccept(activity.roomId)
        if (res is ApiResult.Success) {
            LogUtil.log(activity.logTag(), "clickJoin()---  Success")
            RxBus.getInstance().post(RoomJoinedEvent(res.data.room))
        } else if (res is ApiResult.Failure) {
            LogUtil.log(activity.logTag(), "clickJoin()---  Failure")
        }
        // Reached after any result, including kinds other than Success and Failure, so the popup
        // closes once the request returns.
        activity.finish()
    }
}
