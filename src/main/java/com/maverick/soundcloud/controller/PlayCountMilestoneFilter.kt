/*
 * Passes heartbeat events only when their count is a positive multiple of 1000.
 */
package com.maverick.soundcloud.controller

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

internal object PlayCountMilestoneFilter : Predicate<HeartBeatEvent> {

    override fun test(item: HeartBeatEvent): Boolean {
        // Zero passes the modulo test, so count > 0 is needed to drop it.
        return item.count % 1000 == 0 && item.count > 0
    }
}
