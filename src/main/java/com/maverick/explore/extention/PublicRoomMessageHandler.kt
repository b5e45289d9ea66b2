/*
 * Acts as an RxJava consumer that, when a room is left, redraws the first ExplorePublicRoom
 * adapter item whose roomName equals the event's roomId.
 */
package com.maverick.explore.extention

import app.lobby.event.LeaveRoomSuccessEvent
import com.maverick.common.explore.data.ExplorePublicRoom
import com.maverick.explore.fragment.ExplorePublicRoomFragment

class PublicRoomMessageHandler(@JvmField val fragment: ExplorePublicRoomFragment) : io.reactivex.functions.Consumer<LeaveRoomSuccessEvent> {
    override fun accept(event: LeaveRoomSuccessEvent) {
        runCatching {
            val index = fragment.adapter.items.indexOfFirst { it is ExplorePublicRoom && event.roomId == it.roomName }
            // indexOfFirst returns -1 when no item matches, so the adapter is notified only for a
            // real row; runCatching discards any exception.
            if (index >= 0) fragment.adapter.notifyItemChanged(index)
        }
    }
}
