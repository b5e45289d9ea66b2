/*
 * Builds and drives the renderer that draws a memory share video as a graph queue provider.
 * onPrepare creates the renderer and registers its drawers. onStart binds it to an EGL context and
 * sizes its viewport. onStop releases it. Calls before onPrepare or after onStop do nothing,
 * because every call goes through a nullable reference.
 */
package com.maverick.memory.graph

import android.util.Size
import com.maverick.base.modules.memory.IMemoryProvider
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import com.maverick.memory.graph.drawer.MemoryShareEndingDrawer
import com.maverick.memory.graph.drawer.MemoryShareOpenerDrawer
import com.maverick.memory.graph.drawer.MemoryVideoListDrawer
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink
import app.decode.VideoDecodingCompleted
import media.graph.GraphQueueProvider
import drawing.TextureDrawer

class MemoryShareRenderingObject(
    internal val viewportSize: Size,
    private val videos: List<IMemoryProvider.MemoryVideo>
) : GraphQueueProvider() {

    /**
     * Null before onPrepare and after onStop, so repeated onStop calls do nothing.
     */
    private var renderer: MemoryShareRenderer? = null

    override suspend fun onPrepare() {
        renderer = MemoryShareRenderer(this)
            .apply {
                addDrawer(MemoryShareOpenerDrawer())
                addDrawer(MemoryShareEndingDrawer())

                // The video list drawer gets the app context, the overlay layout and the videos
                // passed to this object.
                addDrawer(
                    MemoryVideoListDrawer(
                        context = AppContext.getContext(),
                        layoutId = R.layout.layout_memory_frame_overlay,
                        videos = videos
                    )
                )
                addDrawer(TextureDrawer())
            }

    }

    override suspend fun onEvent(link: MediaLink<MediaData>) {
        // No event needs handling here yet
        when (link) {
            is VideoDecodingCompleted -> Unit
            else -> Unit
        }
    }

    override suspend fun onStop() {
        renderer?.release()
        // Clearing the reference after release keeps onStart from reusing a released renderer.
        renderer = null
    }

    override suspend fun onStart() {
        // The renderer's context shares the graph's frame source, whose textures hold the decoded
        // frames; without a frame source it gets a context of its own.
        renderer?.initialize(true, graphInfo?.eglContext)
        // The viewport takes its size from the constructor, for example 360 by 640 when built with
        // DEFAULT_SIZE.
        renderer?.setViewport(
            null,
            viewportSize.width,
            viewportSize.height
        )
    }
}
