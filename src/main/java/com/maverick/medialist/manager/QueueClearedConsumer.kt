/*
 * Handles a cleared up-next queue by resetting the current item, emptying the playlist and
 * redrawing the adapter, then passing the same event to every listener.
 */
package com.maverick.medialist.manager

import app.event.MediaItemClearUpNexts
import io.reactivex.functions.Consumer

class QueueClearedConsumer(private val manager: MediaListManager) : Consumer<Any?> {
    override fun accept(d: Any?) {
        val m0 = d as MediaItemClearUpNexts
        manager.currentItem = null
        manager.playlistItems.clear()
        manager.refreshAdapter()
        manager.listeners.forEach {
            it.onMediaItemClearQueue(m0)
        }
    }
}
