/*
 * Passes heartbeat events whose count is a positive multiple of 500, such as 500 or 1000, but not
 * 0 or 750.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object ProgressMilestonePredicate : Predicate<HeartBeatEvent> {
    override fun test(it: HeartBeatEvent) = with(it) {
        count.let {
            it % 500 == 0 && it > 0
        }
    }
}
