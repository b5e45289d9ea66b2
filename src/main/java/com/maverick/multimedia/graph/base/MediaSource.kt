/*
 * Marks a media node as a source; it adds nothing to MediaNode.
 */
package com.maverick.multimedia.graph.base

import app.media.pipeline.NodeData

abstract class MediaSource<D : NodeData>: MediaNode<D>() {

}
