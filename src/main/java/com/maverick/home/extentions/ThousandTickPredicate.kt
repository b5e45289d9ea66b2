/*
 * Passes a HeartBeatEvent whose tick is a positive multiple of 1000; ticks of 0 and 1500 fail.
 */
package com.maverick.home.extentions

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object ThousandTickPredicate : Predicate<HeartBeatEvent> {
    override fun test(event: HeartBeatEvent): Boolean {
        return event.tick % 1000 == 0 && event.tick > 0
    }
}
