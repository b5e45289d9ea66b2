package com.maverick.room_photo.graph.share

import android.util.Size
import app.decode.VideoDecodingCompleted
import app.decode.VideoMetaDataRetrieved
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink
import com.maverick.multimedia.media.utils.VideoMetaData
import com.maverick.room_photo.graph.renderer.RoomPhotoShareRenderer
import com.maverick.room_photo.graph.renderer.drawer.EndingPhotoDrawer
import com.maverick.room_photo.graph.renderer.drawer.RoomPhotoOpenerDrawer
import media.graph.GraphQueueProvider
import drawing.TextureDrawer

internal class RoomPhotoShareRenderingObject(
    private val viewportSize: Size,
    val enableWatermark: Boolean,
    val enableAudio: Boolean,
) : GraphQueueProvider() {

    private var renderer: RoomPhotoShareRenderer? = null

    /**
     * Written from onEvent and read in onPrepare, possibly on different threads, hence volatile.
     */
    @Volatile
    var videoSurface: VideoMetaData? = null

    /** The frame size. */
    val view: Size
        get() = viewportSize

    /**
     * The graph passes the share's audio flag as [enableWatermark] and its hide-watermark flag as
     * [enableAudio]: a hidden watermark turns the overlay on, which replaces the centred
     * watermark.
     */
    val useOverlay: Boolean
        get() = enableAudio

    /**
     * The long share (without the lead-in and tail) carries the one-minute watermark.
     */
    val useMinuteOverlay: Boolean
        get() = !enableWatermark && !enableAudio

    override suspend fun onPrepare() {
        // The renderer reads videoSurface once here, so metadata arriving after prepare is not
        // seen by this renderer instance.
        renderer = RoomPhotoShareRenderer(this, videoSurface)
            .apply {
                // Drawers run in the order added; keep TextureDrawer last only if its output must
                // sit above the watermarks.
                addDrawer(RoomPhotoOpenerDrawer())
                addDrawer(EndingPhotoDrawer())
                addDrawer(WatermarkDrawer())
                addDrawer(OneMinuteWatermarkDrawer())
                addDrawer(TextureDrawer())
            }
    }

    override suspend fun onEvent(event: MediaLink<MediaData>) {
        when (event) {
            is VideoMetaDataRetrieved -> {
                videoSurface = event.meta
            }
            is VideoDecodingCompleted -> {
            }
        }
    }

    /**
     * Nulling after release makes a later onStart a no-op until onPrepare builds a new renderer.
     */
    override suspend fun onStop() {
        renderer?.release()
        renderer = null
    }

    override suspend fun onStart() {
        renderer?.let {
            // Shares the EGL context of the graph's frame source, whose textures hold the decoded
            // frames; without a frame source null is passed through.
            it.initialize(true, graphInfo?.eglContext)
            it.setViewport(null, viewportSize.width, viewportSize.height)
        }
    }
}
