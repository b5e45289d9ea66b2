package com.maverick.common.utils.popwin

import com.maverick.base.util.HeartBeatEvent

// Passes only positive counts that are a multiple of 1000
object RoundNumberPredicate : io.reactivex.functions.Predicate<HeartBeatEvent> {
    /**
     * Zero is excluded explicitly, since 0 % 1000 is also 0; a count of 2000 passes, 1500 does
     * not.
     */
    override fun test(t: HeartBeatEvent) = t.count % 1000 == 0 && t.count > 0
}
