/*
 * Lets through only heartbeat events whose count is a positive multiple of 1000, so each
 * subscriber acts once per thousand beats.
 */
package com.maverick.room.utils

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

class CountMilestoneFilter private constructor() : Predicate<HeartBeatEvent> {
    /**
     * Example: counts 1000 and 2000 pass, while 1500 and -1000 are dropped.
     */
    override fun test(item: HeartBeatEvent): Boolean {

        val count = item.count
        // The count > 0 check excludes the first zero count.
        val isMultipleOf1000 = count % 1000 == 0 && count > 0

        return isMultipleOf1000
    }

    companion object {
        val instance = CountMilestoneFilter()
    }
}
