/*
 * Passes heartbeat events whose count is a multiple of 500; a count of 0 also passes.
 */
package com.maverick.room.utils

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object MilestoneCountPredicate : Predicate<HeartBeatEvent> {
        override fun test(event: HeartBeatEvent): Boolean {
            return event.count % 500 == 0
        }
    }
