/*
 * Finishes InstagramHomeVideoShareActivity on a LaunchRoomEvent; an event of another type fails
 * the cast with ClassCastException.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer

class InstagramHomeVideoLaunchRoomListener(val activity: InstagramHomeVideoShareActivity) : Consumer<Any> {
    override fun accept(event: Any) {
        event as LaunchRoomEvent
        activity.finish()
    }
}
