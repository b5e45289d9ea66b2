/*
 * Builds the extraction graph from three nodes: a source reading the manager's video URI, a
 * rendering node bound to the manager's surface, and a queue node. All three are added to the
 * graph before being linked in a chain, so data flows from the source to the renderer to the
 * queue.
 */
package com.maverick.pfp.graph.extract

import com.maverick.multimedia.graph.GraphInitializer
import com.maverick.multimedia.graph.utils.MediaTexturePool
import app.media.pipeline.FrameSource
import media.graph.GraphQueueProvider

class VideoExtractionGraphBuilder(val manager: VideoExtractionGraphManager) :
    GraphInitializer(manager) {
    override fun createTexturePool(): FrameSource = MediaTexturePool()

    override fun setupGraph() {
        val source = VideoExtractionSource(manager.videoUri)
        manager.graph.addNode(source)
        val rendering = VideoExtractionRenderingObject(manager.surfaceRef)
        manager.graph.addNode(rendering)
        val graphNode = GraphQueueProvider()
        manager.graph.addNode(graphNode)
        source.linkTo(rendering)
        rendering.linkTo(graphNode)
    }
}
