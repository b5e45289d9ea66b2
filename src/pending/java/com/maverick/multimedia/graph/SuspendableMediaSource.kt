/*
 * Media source with an empty initialize that can seed each of its queues with one end-of-stream
 * item.
 */
package com.maverick.multimedia.graph

import com.maverick.multimedia.graph.base.MediaSource

abstract class SuspendableMediaSource():MediaSource<MediaData>() {
    override suspend fun initialize() {
    }

    open fun queueInitialEvents() {
        // The active flag makes later calls add nothing.
        if (!active) {
            active = true
            for (queue in queues) {
                val msg = EndOfStreamData()
                queue.items.offer(msg)
            }
        }
    }
}
