/*
 * Passes heartbeat events whose count is a positive multiple of 500, so 500 and 1000 pass while 0,
 * 750 and -500 are filtered out.
 */
package com.maverick.common.picture

import com.maverick.base.util.HeartBeatEvent

internal object ProgressMilestoneFilter : io.reactivex.functions.Predicate<HeartBeatEvent> {
    override fun test(t: HeartBeatEvent): Boolean {
        return t.count % 500 == 0 && t.count > 0
    }

}
