/*
 * Graph node that owns the RoomPhotoRenderer. onPrepare builds the renderer and its drawers.
 * onStart initializes a new EGL context shared with the frame source's context and sets the
 * viewport from viewportSize. onStop releases the renderer and drops it, and incoming links are
 * ignored. onStart does nothing unless onPrepare has already created the renderer.
 */
package com.maverick.room_photo.graph.capture

import android.util.Size
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.BaseMediaQueue
import com.maverick.multimedia.graph.base.MediaLink
import com.maverick.room_photo.graph.renderer.RoomPhotoRenderer
import com.maverick.room_photo.graph.renderer.drawer.EndingPhotoDrawer
import com.maverick.room_photo.graph.renderer.drawer.RoomPhotoOpenerDrawer
import com.maverick.room_photo.graph.renderer.drawer.SeatAvatarDrawer
import drawing.TextureDrawer
import com.maverick.room_photo.graph.share.OneMinuteWatermarkDrawer
import media.graph.GraphQueueProvider
import media.graph.MediaGraphQueue

class RoomPhotoRenderingObject(
    val viewportSize: Size,
    val useOverlay: Boolean
) : GraphQueueProvider() {
    override suspend fun onStart() {
        renderer?.let {
            // Sharing the frame source's EGL context lets the renderer use that context's
            // textures; with no graph or frame source, sharedEgl is null.
            it.initialize(
                newEgl = true, sharedEgl = graph?.frameSource?.eglContext
            )
            // No surface size is given, so only the viewport dimensions from viewportSize are set.
            it.setViewport(
                surfaceSize = null,
                viewportWidth = viewportSize.width,
                viewportHeight = viewportSize.height
            )
            it.outputCount = 1
        }
    }

    var renderer: RoomPhotoRenderer? = null

    override suspend fun onLink(link: MediaLink<MediaData>) {

    }

    override suspend fun onStop() {
        renderer?.release()
        // Clearing the reference makes a later onStart do nothing until onPrepare creates a new
        // renderer.
        renderer = null
    }

    override suspend fun onPrepare() {
        renderer = RoomPhotoRenderer(this).apply {
            // Drawers are registered in this order: opener, ending photo, watermark, seat avatars,
            // then the texture drawer.
            addDrawer(RoomPhotoOpenerDrawer())
            addDrawer(EndingPhotoDrawer())

            addDrawer(OneMinuteWatermarkDrawer())

            addDrawer(SeatAvatarDrawer())
            addDrawer(TextureDrawer())
        }
    }

    override fun createQueue(capacity: Int): BaseMediaQueue<MediaData> = MediaGraphQueue()
}
