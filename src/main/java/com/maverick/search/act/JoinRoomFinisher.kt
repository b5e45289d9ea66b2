/*
 * Consumes a join-room event by finishing the search activity, which then plays its slide-down
 * exit.
 */
package com.maverick.search.act

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer

class JoinRoomFinisher(private val activity: SearchYoutubeInLobbyActivity) : Consumer<Any?>
{
    override fun accept(e: Any?) {
        val joinEvent = e as JoinRoomEvent
        activity.finish()
    }
}
