package com.maverick.multimedia.graph

/**
 * A graph component that can seed its outgoing queues with one end-of-stream item.
 */
abstract class MediaGraphNode : GraphComponent() {
    /**
     * Setting active first makes later calls do nothing, so each queue gets exactly one
     * end-of-stream item.
     */
    open fun queueInitialEvents() {
        if (!active) {
            active = true

            for (mediaItemQueue in queues.backward) {
                val massage = EndOfStreamData()
                mediaItemQueue.items.offer(massage)
            }
        }
    }
}
