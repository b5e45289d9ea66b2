/*
 * Passes a heartbeat only while AppForegroundTracker reports the app in the foreground; the event
 * itself is not inspected.
 */
package com.maverick.videochat.delegate

import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

object ComponentReadyFilter : Predicate<HeartBeatEvent> {

    override fun test(p1: HeartBeatEvent): Boolean = AppForegroundTracker.isInForeground
}
