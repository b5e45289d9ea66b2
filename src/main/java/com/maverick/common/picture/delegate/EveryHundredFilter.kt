/*
 * RxJava filter that passes only heartbeat events whose count is a multiple of 100; any other
 * value type throws on the cast.
 */
package com.maverick.common.picture.delegate

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object EveryHundredFilter : Predicate<Any> {
    override fun test(value: Any): Boolean {
        value as HeartBeatEvent
        return value.count % 100 == 0


    }
}
