/*
 * Passes heartbeats whose timeMillis is a positive multiple of 1000; for example, 3000 passes,
 * while 0 and 3500 are rejected.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object ProgressMilestoneCheck : Predicate<HeartBeatEvent> {
    override fun test(t: HeartBeatEvent): Boolean {
        return t.let {
            val seconds = it.timeMillis
            seconds % 1000 == 0 && seconds > 0
        }
    }
}
