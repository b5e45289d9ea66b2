/*
 * Forwards a host change as a RoomHostChangedEvent on the RxBus publisher, carrying the new host
 * user id; the detector argument is not used.
 */
package com.maverick.room.ext

import com.maverick.base.thirdparty.RxBus
import com.maverick.room.utils.RoomStatisticsChangeDetector
import app.lobby.event.RoomHostChangedEvent

object RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure : Function2<RoomStatisticsChangeDetector, String, Unit> {
    override fun invoke(detector: RoomStatisticsChangeDetector, hostUserId: String) {
        RxBus.getInstance().publisher.onNext(RoomHostChangedEvent(roomHostUserId = hostUserId))
    }
}
