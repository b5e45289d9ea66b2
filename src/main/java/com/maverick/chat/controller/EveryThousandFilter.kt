/*
 * Passes heartbeats whose count is a positive multiple of 1000, such as 2000 but not 0.
 */
package com.maverick.chat.controller

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object EveryThousandFilter : Predicate<HeartBeatEvent> {
    override fun test(t: HeartBeatEvent): Boolean {
        return t.count % 1000 == 0 && t.count > 0
    }
}
