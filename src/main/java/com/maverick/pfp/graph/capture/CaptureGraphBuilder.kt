/*
 * Builds the capture graph by adding a GraphQueueFactory source, a CaptureRenderingObject and a
 * FrameRecorder to config.graph, linking them in that order, and storing the rendering object back
 * on the config.
 */
package com.maverick.pfp.graph.capture

import com.maverick.base.util.AppContext
import com.maverick.multimedia.graph.GraphInitializer
import com.maverick.multimedia.graph.component.FrameRecorder
import com.maverick.multimedia.graph.utils.MediaTexturePool
import app.media.pipeline.FrameSource
import media.graph.GraphQueueFactory

internal class CaptureGraphBuilder(val config: CaptureGraphManager) : GraphInitializer(config) {

    override fun createTexturePool(): FrameSource = MediaTexturePool()

    override fun setupGraph() {

        val dataSource = GraphQueueFactory().also {
            config.graph.addNode(it)
        }

        val renderingObject = CaptureRenderingObject(
            config.surfaceViewRef,
            config.textureAvailableListener,
            config.cameraController
        ).also {
            config.graph.addNode(it)
        }

        // CaptureCameraRenderer reaches this FrameRecorder through the rendering object's queues
        // to get its encoder.
        val recorder = FrameRecorder(AppContext.context, config.recorderConfig).also {
            config.graph.addNode(it)
        }

        dataSource.linkTo(renderingObject)
        renderingObject.linkTo(recorder)
        config.renderingObject = renderingObject
    }
}
