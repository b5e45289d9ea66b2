/*
 * Flags a speaker record as stale when its update time is more than 30 seconds away from now,
 * whether in the past or the future.
 */
package com.maverick.room.utils

import java.util.function.Predicate
import kotlin.math.abs

object StaleSpeakerPredicate : Predicate<RoomSpeakersRecorder.SpeakerRecord> {
        override fun test(it: RoomSpeakersRecorder.SpeakerRecord): Boolean {
            return abs(System.currentTimeMillis() - it.updateTime) > 30 * 1000
        }
    }
