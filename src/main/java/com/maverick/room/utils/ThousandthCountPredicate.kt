/*
 * Passes heartbeat events whose count is a positive multiple of 1000; a count of 0 is rejected.
 */
package com.maverick.room.utils

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object ThousandthCountPredicate : Predicate<HeartBeatEvent> {
    override fun test(event: HeartBeatEvent): Boolean {
        return event.count % 1000 == 0 && event.count > 0
    }
}
