/*
 * Turns each room-host change into an adapter refresh on the fragment's media list manager, and
 * does nothing when the manager is null.
 */
package com.maverick.medialist.fragment

import app.lobby.event.RoomHostChangedEvent
import io.reactivex.functions.Consumer

class MediaListRefreshConsumer(private val fragment: BaseMediaListFragment) :
    Consumer<RoomHostChangedEvent> {

    override fun accept(event: RoomHostChangedEvent) {
        fragment.mediaListManager?.refreshAdapter()
    }

}
