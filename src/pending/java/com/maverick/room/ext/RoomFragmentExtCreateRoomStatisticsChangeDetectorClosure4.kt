/*
 * Handles a count change by pushing the current room and the detector's raw media item to
 * MqttTopicManager; it refreshes no adapter and ignores both counts.
 */
package com.maverick.room.ext

import com.maverick.base.mqtt.MqttTopicManager
import com.maverick.room.fragment.GameRoomFragment
import com.maverick.room.utils.RoomStatisticsChangeDetector

class RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure4(private val fragment: GameRoomFragment) : Function3<RoomStatisticsChangeDetector, Int, Int, Unit> {
    override fun invoke(detector: RoomStatisticsChangeDetector, oldCount: Int, newCount: Int) {
        MqttTopicManager.updateRoomInfo(fragment.roomManager.room, detector.mediaItem.raw)
    }
}
