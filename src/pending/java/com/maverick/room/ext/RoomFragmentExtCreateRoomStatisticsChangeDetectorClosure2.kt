/*
 * Handles a title change by pushing the fragment's current room and the detector's raw media item
 * to MqttTopicManager.updateRoomInfo; the new title itself is not read.
 */
package com.maverick.room.ext

import com.maverick.base.mqtt.MqttTopicManager
import com.maverick.room.fragment.GameRoomFragment
import com.maverick.room.utils.RoomStatisticsChangeDetector

class RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure2(private val fragment: GameRoomFragment) : Function2<RoomStatisticsChangeDetector, String, Unit> {
    override fun invoke(detector: RoomStatisticsChangeDetector, newTitle: String) {
        MqttTopicManager.updateRoomInfo(fragment.roomManager.room, detector.mediaItem.raw)
    }
}
