/*
 * Closes the given MemoryListShareActivity whenever a LaunchRoomEvent is delivered to this
 * consumer.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer

class MemoryListLaunchRoomFinishListener(private val activity: MemoryListShareActivity):Consumer<LaunchRoomEvent>{

    override fun accept(event: LaunchRoomEvent) {
        activity.finish()
    }
}
