/*
 * Per heartbeat, it first drops speaker records older than 30 seconds, then re-stamps a record
 * with the current time for every speaker seated now. A speaker gone for over 30 seconds therefore
 * disappears. Any error in the pass is swallowed.
 */
package com.maverick.room.utils

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

class SpeakerRecorderUpdater(private val recorder: RoomSpeakersRecorder): Consumer<HeartBeatEvent> {
    override fun accept(p0: HeartBeatEvent?) {
        recorder.run {
            try {
                // Removal runs before the refresh, so current speakers survive even if their old
                // record was stale.
                speakerRecords.values.removeIf(StaleSpeakerPredicate)
                roomActionManager.roomManager.speakerSeats.forEach {
                    speakerRecords[it.userId] = RoomSpeakersRecorder.SpeakerRecord(it.user, System.currentTimeMillis())
                }
            } catch (ignored: Throwable) {
            }
        }
    }
}
