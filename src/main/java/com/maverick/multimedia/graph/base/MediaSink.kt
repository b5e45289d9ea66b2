/*
 * End node: createQueue always throws, so linkTo fails for a sink lacking a free queue.
 */
package com.maverick.multimedia.graph.base

import app.media.pipeline.NodeData

abstract class MediaSink<D : NodeData> : MediaNode<D>() {
    override fun createQueue(dirType: Int): BaseMediaQueue<D> {
        throw java.lang.IllegalStateException("MediaSink should NOT have forward link")
    }
}
