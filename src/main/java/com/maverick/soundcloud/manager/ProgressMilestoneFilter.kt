/*
 * Passes only heartbeats with timeMillis above zero that divide evenly by 1000, e.g. 2000 yes,
 * 2500 no.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object ProgressMilestoneFilter : Predicate<HeartBeatEvent> {
    override fun test(t: HeartBeatEvent): Boolean {
        val seconds = t.timeMillis
        return seconds % 1000 == 0 && seconds > 0
    }
}
