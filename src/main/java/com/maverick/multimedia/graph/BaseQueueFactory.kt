package com.maverick.multimedia.graph

import com.maverick.multimedia.graph.base.BaseMediaQueue

/**
 * A source component: the queues it feeds are made by [createMediaQueue], one per output index.
 */
abstract class BaseQueueFactory : GraphComponent() {

    abstract fun createMediaQueue(index: Int): BaseMediaQueue<MediaData>

    override fun createQueue(dirType: Int): BaseMediaQueue<MediaData> =
        createMediaQueue(queues.backward.size)
}
