/*
 * Passes heartbeat events whose count is a positive multiple of 1000: 2000 passes, while 0 and
 * 1500 do not.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object EveryThousandCountPredicate : Predicate<Any>{
    override fun test(s: Any): Boolean {
        val count = (s as HeartBeatEvent).count
        return count % 1000 == 0 && count > 0
    }
}
