/*
 * Declares a graph typed by NodeData with a MediaSink parent, a MediaSource root, string-keyed
 * nodes and suspending connect, pause and seek calls.
 */
package app.media.pipeline

import com.maverick.multimedia.graph.base.MediaSink
import com.maverick.multimedia.graph.base.MediaSource

interface Graph<D : NodeData> {

    val parentGraph: MediaSink<D>

    val rootNode: MediaSource<D>

    val nodes: Map<String, GraphNode<D>>

    suspend fun connect(node: GraphNode<D>, portIndex: Int = 1)

    suspend fun pause(portIndex: Int)

    suspend fun seek(positionMs: Int)
}
