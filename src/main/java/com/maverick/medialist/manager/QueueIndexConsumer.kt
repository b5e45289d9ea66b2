/*
 * On heartbeat ticks that are positive multiples of 500, sets the current item to the first
 * playlist entry if none is set. It then refreshes the adapter when current differs from selected.
 * Every multiple of 10000, including 0, forces a refresh.
 */
package com.maverick.medialist.manager

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

class QueueIndexConsumer(private val manager: MediaListManager) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val heartBeat = t as HeartBeatEvent

        // Periodic checks driven by the heartbeat counter.
        kotlin.runCatching {
            val index = heartBeat.count
            if (index % 500 == 0 && index > 0) {
                if (manager.playlistItems.size > 0 && manager.currentItem == null) {
                    manager.currentItem = manager.playlistItems.first()
                }
                if (manager.currentItem != manager.selectedItem) {
                    manager.refreshAdapter()
                    manager.selectedItem = manager.currentItem
                }
            }
            if (index % 10000 == 0) {
                manager.refreshAdapter()
            }
        }
    }
}
