package com.maverick.peek_ui.controller

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object TickFilter : Predicate<HeartBeatEvent> {
    override fun test(heartBeatEvent: HeartBeatEvent): Boolean {
        // Passes only positive ticks that are multiples of 2,000, so 4,000 passes while 0 and
        // 3,000 do not.
        return heartBeatEvent.tick % 2_000 == 0 && heartBeatEvent.tick > 0
    }
}
