/*
 * Handles a remote up-next removal by converting the event's item, removing it from the playlist
 * and refreshing. Listeners are notified even when the conversion yields null.
 */
package com.maverick.medialist.manager

import app.event.MediaItemRemoveFromQueue
import io.reactivex.functions.Consumer

class RemoteQueueRemoveConsumer(private val manager: MediaListManager) : Consumer<Any?> {
    override fun accept(t0: Any?) {
        val n0 = t0 as MediaItemRemoveFromQueue
        val item = manager.createMediaItem(n0.mediaItem(), true)
        item?.let {
            manager.playlistItems.remove(it)
            manager.refreshAdapter()
        }
        manager.listeners.forEach {
            it.onRemoteMediaItemRemoveFromQueue(n0)
        }
    }
}
