/*
 * Consumes a launch-room event by finishing the search activity, which then plays its slide-down
 * exit.
 */
package com.maverick.search.act

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer

class LaunchRoomFinisher(private val activity: SearchYoutubeInLobbyActivity) : Consumer<Any?> {
    override fun accept(e: Any?) {
        val launchEvent = e as LaunchRoomEvent
        activity.finish()
    }


}
