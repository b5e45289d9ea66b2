/*
 * Abstract link between two optional nodes, passed to MediaNode.onLinked and dispatchTo.
 */
package com.maverick.multimedia.graph.base

import app.media.pipeline.NodeData

abstract class MediaLink<D : NodeData>(
    from: MediaNode<D>? = null,
    to: MediaNode<D>? = null
) {


}
