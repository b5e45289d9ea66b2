/*
 * Handles a count change by pushing the current room info through MqttTopicManager and then
 * refreshing the room manager's adapter.
 */
package com.maverick.room.ext

import com.maverick.base.mqtt.MqttTopicManager
import com.maverick.room.fragment.GameRoomFragment
import com.maverick.room.utils.RoomStatisticsChangeDetector

class RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure3(private val fragment: GameRoomFragment) : Function3<RoomStatisticsChangeDetector, Int, Int, Unit> {
    override fun invoke(detector: RoomStatisticsChangeDetector, oldCount: Int, newCount: Int) {
        MqttTopicManager.updateRoomInfo(fragment.roomManager.room, detector.mediaItem.raw)
        // The ?. call skips the refresh when no adapter is attached; the old and new counts are
        // not used.
        fragment.roomManager.adapter?.notifyDataSetChanged()
    }
}
