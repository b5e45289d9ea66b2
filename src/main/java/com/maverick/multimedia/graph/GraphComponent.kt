package com.maverick.multimedia.graph

import com.maverick.multimedia.graph.base.BaseMediaQueue
import com.maverick.multimedia.graph.base.MediaLink
import com.maverick.multimedia.graph.base.MediaNode

/**
 * A node of a MediaData graph with the lifecycle the graph drives: prepare, start, stop, release.
 * Graph events arrive in [onEvent]; [dispatch] sends one to the whole graph.
 */
abstract class GraphComponent : MediaNode<MediaData>() {

    open suspend fun onPrepare() {
    }

    open suspend fun onStart() {
    }

    open suspend fun onStop() {
    }

    open suspend fun onRelease() {
    }

    open suspend fun onEvent(event: MediaLink<MediaData>) {
    }

    override suspend fun onLinked(link: MediaLink<MediaData>) {
        onEvent(link)
    }

    suspend fun dispatch(event: MediaLink<MediaData>) {
        dispatchTo(event)
    }

    override fun createQueue(dirType: Int): BaseMediaQueue<MediaData> = MediaQueue()
}
