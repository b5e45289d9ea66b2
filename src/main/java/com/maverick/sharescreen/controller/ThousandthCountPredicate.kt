/*
 * Passes a HeartBeatEvent whose count is a positive multiple of 1000, such as 1000 or 2000, but
 * not 0.
 */
package com.maverick.sharescreen.controller

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object ThousandthCountPredicate : Predicate<Any?> {
    override fun test(p0: Any): Boolean {
        return (p0 as HeartBeatEvent).count % 1000 == 0 && p0.count > 0
    }

}
