/*
 * Acts as an RxJava consumer that, when a room is joined, redraws the first ExplorePublicRoom
 * adapter item whose roomName equals event.room.roomId.
 */
package com.maverick.explore.extention

import app.lobby.event.JoinRoomSuccessEvent
import com.maverick.common.explore.data.ExplorePublicRoom
import com.maverick.explore.fragment.ExplorePublicRoomFragment

class PublicRoomUpdateHandler(@JvmField val fragment: ExplorePublicRoomFragment) : io.reactivex.functions.Consumer<JoinRoomSuccessEvent> {
    override fun accept(event: JoinRoomSuccessEvent) {
        runCatching {
            val index = fragment.adapter.items.indexOfFirst { it is ExplorePublicRoom && event.room.roomId == it.roomName }
            // indexOfFirst returns -1 when nothing matches, so the adapter is notified only for a
            // real row; runCatching discards any exception.
            if (index >= 0) fragment.adapter.notifyItemChanged(index)
        }
    }
}
