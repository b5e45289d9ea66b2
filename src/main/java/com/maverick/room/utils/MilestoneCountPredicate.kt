package com.maverick.room.utils

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate as g_2

/**
 * Unlike ThousandthCountPredicate, this also passes count 0.
 */
object MilestoneCountPredicate : g_2<HeartBeatEvent> {
        override fun test(event: HeartBeatEvent): Boolean {
            return event.count % 500 == 0
        }
    }
