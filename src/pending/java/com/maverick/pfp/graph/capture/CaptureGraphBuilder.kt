package com.maverick.pfp.graph.capture

import com.maverick.base.util.AppContext
import com.maverick.multimedia.graph.GraphInitializer
import com.maverick.multimedia.graph.component.FrameRecorder
import media.graph.GraphQueueFactory

internal class CaptureGraphBuilder(val config: CaptureGraphContext) : GraphInitializer(config) {

    override fun buildGraph() {

        val dataSource = GraphQueueFactory().also {
            config.graph.addNode(it)
        }

        val renderingObject = CaptureRenderingObject(
            config.surfaceViewRef,
            config.textureAvailableListener
        ).also {
            config.graph.addNode(it)
        }

        val recorder = FrameRecorder(AppContext.context, config.recorderConfig).also {
            config.graph.addNode(it)
        }

        // Order is source → renderer → recorder. The renderer finds its encoder at output queue 0,
        // so the recorder must be its first link.
        dataSource.linkTo(renderingObject)
        renderingObject.linkTo(recorder)
        // Kept so other code can reach this renderer node through the config.
        config.renderingObject = renderingObject
    }
}
