/*
 * Passes heartbeats whose count is a positive multiple of 1000, so 1000 and 2000 pass but 0 and
 * 1500 do not.
 */
package com.maverick.videochat.delegate

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object ProgressMilestoneFilter : Predicate<HeartBeatEvent> {

    override fun test(p1: HeartBeatEvent): Boolean = p1.count % 1000 == 0 && p1.count > 0
}
