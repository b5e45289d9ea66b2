/*
 * Graph node that owns a VideoExtractionRenderer, which draws frames and a timeline onto a weakly
 * held surface view. onPrepare builds the renderer and sizes its timeline. onStart initializes it
 * with the graph's EGL context and the surface, and onStop releases it. In between, onLink stores
 * video metadata and passes playing positions to the renderer.
 */
package com.maverick.pfp.graph.extract

import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink
import com.maverick.multimedia.media.utils.VideoMetaData
import com.maverick.multimedia.widget.VideoExtractionSurfaceView
import media.graph.GraphQueueProvider
import app.decode.VideoMetaDataRetrieved
import drawing.TextureDrawer
import drawing.TimelineDrawer
import java.lang.ref.WeakReference

class VideoExtractionRenderingObject(val surfaceViewRef: WeakReference<VideoExtractionSurfaceView>) :
    GraphQueueProvider() {
    internal var renderer: VideoExtractionRenderer? = null

    @Volatile
    var frameSource: VideoMetaData? = null

    override suspend fun onPrepare() {
        val extractionRenderer = VideoExtractionRenderer(this)
        extractionRenderer.addDrawer(TextureDrawer())
        extractionRenderer.addDrawer(TimelineDrawer())
        // Inside run, this is the surface view, so the view receives the same renderer that this
        // node keeps.
        surfaceViewRef.get()?.run {
            this.renderer = extractionRenderer
        }

        val viewW = extractionRenderer.viewWidth
        val viewH = extractionRenderer.viewHeight
        // Shorter view side. For a 1080x720 view and a content width of 600, the inset is
        // (720-600)/2 = 60 and the range length is 720-60 = 660.
        val videoDuration = viewW.coerceAtMost(viewH)
        // Centers the content width inside the shorter view side
        val timelineInset = ((videoDuration - CoverVideoPair.contentWidth) / 2).coerceAtLeast(0L)

        extractionRenderer.getTimelineDrawer()?.apply {
            rangeStart = timelineInset
        }
        extractionRenderer.getTimelineDrawer()?.rangeLength = videoDuration - timelineInset

        renderer = extractionRenderer
    }

    override suspend fun onLink(event: MediaLink<MediaData>) {
        if (event is VideoMetaDataRetrieved) {
            frameSource = event.meta
        } else if (event is VideoPlayingPosEvent) {
            renderer?.apply {
                val timestampUs = event.timestampUs
                // Positions that arrive while the renderer is paused are dropped, so the renderer
                // keeps its current position.
                if (!paused) {
                    playingPosUs = timestampUs
                }
            }
        }
    }

    /**
     * Set once the source has sent all its frames.
     */
    @Volatile
    var endOfStream = false

    fun onEndOfStream() {
        endOfStream = true
    }

    override suspend fun onStart() {
        renderer?.apply {
            val postProcessor = graph?.frameSource?.eglContext
            initialize(true, postProcessor)
            // Throws if the surface view has already been garbage-collected by the time the node
            // starts.
            setSurface(surfaceViewRef.get()!!)
            setThreadCount(1)
            setFrameIntervalUs(1L)
        }
    }

    override suspend fun onStop() {
        renderer?.release()
        renderer = null
    }
}
