/*
 * On a failed channel join, this shows a failure toast, then leaves the room with the API call
 * enabled.
 */
package com.maverick.room_ui.delegate

import com.maverick.base.modules.room.LeaveRoomConfig
import com.maverick.lobby.R
import com.maverick.room_ui.fragment.RoomFragment
import kotlinx.coroutines.CoroutineScope
import toast.ToastUtils

internal class RoomEventDelegateOnJoinChannelResultClosure1x3(
    private val fragment: RoomFragment,
    private val delegate: RoomEventDelegate
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ToastUtils.show(fragment.context, fragment.context.getString(R.string.toast_insta_disconnect_fail))
        val config = LeaveRoomConfig.Builder()
            .apply { makeApiCall(true) }
            .build()
        // Cancel is handed to leaveRoom as its callback rather than called directly, so when it
        // fires depends on the room manager.
        fragment.roomManager.leaveRoom(config, {
            delegate.onCancel.invoke()
        })
    }
}
