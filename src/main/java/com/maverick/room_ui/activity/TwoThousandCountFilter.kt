/*
 * Passes only heartbeat events whose count is a positive multiple of 2000, such as 2000 or 4000; 0
 * and 1000 fail.
 */
package com.maverick.room_ui.activity

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

internal object TwoThousandCountFilter : Predicate<HeartBeatEvent> {

    override fun test(t: HeartBeatEvent): Boolean {
        return t.count % 2000 == 0 && t.count > 0
    }
}
