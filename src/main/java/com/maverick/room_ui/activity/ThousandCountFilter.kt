/*
 * Lets through only heartbeat events whose count is a positive multiple of 1000, such as 1000 or
 * 3000; a count of 0 fails.
 */
package com.maverick.room_ui.activity

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

internal object ThousandCountFilter : Predicate<HeartBeatEvent> {

    override fun test(t: HeartBeatEvent): Boolean {
        return t.count % 1000 == 0 && t.count > 0
    }
}
