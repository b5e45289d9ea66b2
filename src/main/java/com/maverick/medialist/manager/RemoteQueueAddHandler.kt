/*
 * Turns a remote add event into a new playlist entry on the owner, refreshes its adapter, then
 * tells every listener.
 */
package com.maverick.medialist.manager

import app.event.MediaItemAddEvent
import io.reactivex.functions.Consumer

class RemoteQueueAddHandler(val owner: MediaListManager) : Consumer<Any> {
    override fun accept(o: Any) {
        val event: MediaItemAddEvent = o as MediaItemAddEvent
        val item = owner.createMediaItem(event.item(), true)
        // A null item leaves the playlist untouched, but listeners are still notified.
        item?.also {
            owner.playlistItems.add(it)
            owner.refreshAdapter()
        }
        for (listener in owner.listeners) {
            listener.onRemoteMediaItemAddToQueue(event)
        }
    }
}
