/*
 * Coroutine body that shows a network error toast and then leaves the room.
 */
package com.maverick.room.ext

import com.maverick.lobby.R
import com.maverick.room.fragment.GameRoomFragment
import kotlinx.coroutines.CoroutineScope
import toast.ToastHelper

class RoomFragmentExtJoinChannelOnJoinChannelResultClosure1x1x3(
    val fragment: GameRoomFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        //show network error toast
        ToastHelper.show(
            fragment.context,
            fragment.context!!.getString(R.string.common_net_work_error)
        )

        // The room event delegate hears of the leave only through onSuccess, so a failed leave
        // sends it no onLeaveRoom call.
        fragment.getRoomManager6().leaveRoom(
            onSuccess = { fragment.getRoomEventDelegate().onLeaveRoom() }
        )
    }
}
