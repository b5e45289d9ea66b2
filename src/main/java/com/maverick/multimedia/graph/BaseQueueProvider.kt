package com.maverick.multimedia.graph

import com.maverick.multimedia.graph.base.BaseMediaQueue
import com.maverick.multimedia.graph.base.MediaLink

/**
 * A processing component between a source and its sinks: its output queues come from
 * [createMediaQueue], and graph events reach it in [onLink].
 */
abstract class BaseQueueProvider : GraphComponent() {

    abstract fun createMediaQueue(index: Int): BaseMediaQueue<MediaData>

    override fun createQueue(dirType: Int): BaseMediaQueue<MediaData> =
        createMediaQueue(queues.backward.size)

    open suspend fun onLink(link: MediaLink<MediaData>) {
    }

    override suspend fun onEvent(event: MediaLink<MediaData>) {
        onLink(event)
    }
}
