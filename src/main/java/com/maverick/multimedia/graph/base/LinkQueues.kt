/*
 * Holds a node's queues: forward for incoming links, backward for outgoing ones.
 */
package com.maverick.multimedia.graph.base

import app.media.pipeline.NodeData
import java.util.LinkedList

class LinkQueues<Q : BaseMediaQueue<D>, D: NodeData> {
    val forward = LinkedList<Q>()
    val backward = LinkedList<Q>()
}
