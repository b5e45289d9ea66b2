package com.maverick.multimedia.graph

import com.maverick.multimedia.graph.base.MediaNode

abstract class MediaGraphNode : MediaNode<MediaData>() {
    /**
     * Setting active first makes later calls do nothing, so each queue gets exactly one
     * end-of-stream item.
     */
    open fun queueInitialEvents() {
        if (!active) {
            active = true

            for (mediaItemQueue in queues) {
                val massage = EndOfStreamData()
                mediaItemQueue.items.offer(massage)
            }
        }
    }
}
