package com.maverick.multimedia.graph.base

import app.media.pipeline.FrameSource
import app.media.pipeline.NodeData
import com.maverick.multimedia.graph.MediaData
import graphmanager.BaseGraphManager

/**
 * The nodes of one media graph, keyed by their uuid in the order they were added, and the frame
 * source whose GL context they share. Events sent through [connect] reach the manager first and
 * then every node.
 */
open class BaseMediaGraph<D : NodeData>(val graphManager: BaseGraphManager) {

    /**
     * Set when the graph is built; null before that and after release.
     */
    var frameSource: FrameSource? = null

    val mediaObjects = LinkedHashMap<String, MediaNode<D>>()

    fun addNode(node: MediaNode<D>) {
        node.graph = this
        mediaObjects[node.uuid] = node
    }

    @Suppress("UNCHECKED_CAST")
    open suspend fun connect(link: MediaLink<D>) {
        graphManager.onEvent(link as MediaLink<MediaData>)
        // A copy, so a node that adds or removes nodes while handling the event does not break
        // the walk.
        for (node in mediaObjects.values.toList()) {
            node.onLinked(link)
        }
    }
}
