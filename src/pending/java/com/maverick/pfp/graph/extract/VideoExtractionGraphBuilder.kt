package com.maverick.pfp.graph.extract

import com.maverick.multimedia.graph.GraphInitializer
import media.graph.MediaGraphNode

class VideoExtractionGraphBuilder(val manager: VideoExtractionGraphManager) :
    GraphInitializer(manager) {
    /**
     * Nodes are added before they are linked; the chain runs source, then rendering, then the
     * graph node.
     */
    override fun buildGraph() {
        val source = VideoExtractionSource(manager.videoUri)
        manager.graph.addNode(source)
        val rendering = VideoExtractionRenderingObject(manager.surfaceRef)
        manager.graph.addNode(rendering)
        val graphNode = MediaGraphNode()
        manager.graph.addNode(graphNode)
        source linkTo rendering
        rendering linkTo graphNode
    }
}
