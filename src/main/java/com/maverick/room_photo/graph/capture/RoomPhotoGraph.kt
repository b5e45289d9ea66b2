/*
 * Builds the room photo capture graph. A RoomPhotoSource feeds a RoomPhotoRenderingObject, and
 * that node's output is split over two queues. One queue goes to a FrameRecorder built from the
 * manager's preview config and the other to one built from its capture config. The texture pool
 * returned here becomes the graph's frame source, which RoomPhotoSource casts back to
 * RoomPhotoTexturePool.
 */
package com.maverick.room_photo.graph.capture

import com.maverick.base.util.AppContext
import com.maverick.multimedia.graph.GraphInitializer
import com.maverick.multimedia.graph.component.FrameRecorder
import com.maverick.room_photo.RoomPhotoConstants
import com.maverick.room_photo.utils.RoomPhotoTexturePool
import media.graph.MediaGraphQueue
import app.media.pipeline.FrameSource

class RoomPhotoGraph(private val manager: RoomPhotoGraphManager) : GraphInitializer(manager) {

    override fun createTexturePool(): FrameSource {
        // RoomPhotoSource reads this back through graph.frameSource and casts it, so returning
        // another FrameSource type makes its snapshot path throw.
        return RoomPhotoTexturePool()
    }

    override fun setupGraph() {
        // Create nodes
        val roomPhotoSource = RoomPhotoSource(manager.observerHolder).also {
            addNode(it)
        }

        // The overlay is used only when the manager reports it is prepared.
        val roomPhotoRenderingObject = RoomPhotoRenderingObject(
            viewportSize = RoomPhotoConstants.VIDEO_SIZE,
            useOverlay = manager.prepared
        ).also { node ->
            addNode(node)
        }

        val previewRecorder = FrameRecorder(
            context = AppContext.getContext(),
            recorderConfig = manager.previewConfig
        ).also { node ->
            addNode(node)
        }

        val captureRecorder = FrameRecorder(
            context = AppContext.getContext(),
            recorderConfig = manager.captureConfig
        ).also { node ->
            addNode(node)
        }

        // Create queues
        val firstQueue = MediaGraphQueue()
        val secondQueue = MediaGraphQueue()

        // Link nodes
        roomPhotoSource.linkTo(roomPhotoRenderingObject)

        // Each recorder is fed over its own queue from the rendering node.
        listOf(firstQueue, secondQueue).forEach { queue ->
            roomPhotoRenderingObject.addQueue(queue, 1)
        }

        firstQueue.link(roomPhotoRenderingObject, previewRecorder)
        secondQueue.link(roomPhotoRenderingObject, captureRecorder)
    }
}
