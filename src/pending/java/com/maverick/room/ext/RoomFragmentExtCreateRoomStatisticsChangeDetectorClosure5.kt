/*
 * Handles a state change by republishing the fragment's room with the detector's raw media item
 * through MqttTopicManager; oldState and newState are not inspected.
 */
package com.maverick.room.ext

import com.maverick.base.mqtt.MqttTopicManager
import com.maverick.room.fragment.GameRoomFragment
import com.maverick.room.utils.RoomStatisticsChangeDetector

class RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure5(private val fragment: GameRoomFragment) : Function3<RoomStatisticsChangeDetector, Int, Int, Unit> {
    override fun invoke(detector: RoomStatisticsChangeDetector, oldState: Int, newState: Int) {
        MqttTopicManager.updateRoomInfo(fragment.roomManager.room, detector.mediaItem.raw)
    }
}
