/*
 * Lets through heartbeat events whose count is a positive multiple of 500; a count of 0 fails.
 */
package com.maverick.login.activity

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object Every500Predicate : Predicate<Any> {
    override fun test(t: Any): Boolean {
        val event = t as HeartBeatEvent
        return event.count % 500 == 0 && event.count > 0
    }
}
