/*
 * Handles a media item change by republishing the room info through MqttTopicManager.
 */
package com.maverick.room.ext

import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.mqtt.MqttTopicManager
import com.maverick.room.fragment.GameRoomFragment
import com.maverick.room.utils.RoomStatisticsChangeDetector

class RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure6(private val fragment: GameRoomFragment) : Function3<RoomStatisticsChangeDetector, AbstractMediaItem, AbstractMediaItem, Unit> {
    override fun invoke(detector: RoomStatisticsChangeDetector, newMediaItem: AbstractMediaItem, oldMediaItem: AbstractMediaItem) {
        // Reads the second parameter, newMediaItem, rather than detector.mediaItem, so the update
        // carries the passed-in new item; oldMediaItem is ignored.
        MqttTopicManager.updateRoomInfo(fragment.roomManager.room, newMediaItem.raw)
    }
}
