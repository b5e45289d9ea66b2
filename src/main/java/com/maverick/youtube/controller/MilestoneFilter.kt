package com.maverick.youtube.controller

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

/**
 * Lets through one heartbeat every ten seconds (the count is in milliseconds); the first beat,
 * count 0, does not pass.
 */
object MilestoneFilter : Predicate<HeartBeatEvent> {
    override fun test(t: HeartBeatEvent): Boolean = t.count > 0 && t.count % 10_000 == 0
}
