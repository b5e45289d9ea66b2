/*
 * Lets through heartbeat events whose count is a positive multiple of 1000, such as 2000 but not
 * 0.
 */
package com.maverick.common.room.manager

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object EveryThousandFilter : Predicate<HeartBeatEvent> {
    override fun test(event: HeartBeatEvent): Boolean {
        return event.count % 1000 == 0 && event.count > 0
    }
}
