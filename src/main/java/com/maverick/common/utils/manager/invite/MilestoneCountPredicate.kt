/*
 * Lets a heartbeat through only when its count is a positive multiple of 2000, such as 4000 but
 * not 0.
 */
package com.maverick.common.utils.manager.invite

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object MilestoneCountPredicate : Predicate<HeartBeatEvent> {
    override fun test(t: HeartBeatEvent): Boolean {
        return t.count % 2000 == 0 && t.count > 0
    }
}
