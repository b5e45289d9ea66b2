/*
 * A graph node that owns a RegularInviteVideoRenderer and ties its lifetime to the node callbacks.
 * onPrepare builds the renderer with its drawers. onStart initializes it on the graph's EGL
 * context and sizes the viewport. onRelease frees it.
 */
package com.maverick.regular_invite_video.graph

import android.content.Context
import android.util.Size
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.MediaGraphNode
import com.maverick.multimedia.graph.base.BaseMediaQueue
import com.maverick.regular_invite_video.renderer.RegularInviteVideoRenderer
import com.maverick.regular_invite_video.renderer.drawer.RegularInviteBgDrawer
import com.maverick.regular_invite_video.renderer.drawer.RegularInviteInsLinkDrawer
import com.maverick.regular_invite_video.renderer.drawer.RegularInviteLogoDrawer
import com.maverick.regular_invite_video.renderer.drawer.RegularInviteRouletteDrawer
import media.graph.MediaGraphQueue

class RegularInviteRenderingObject(
    private val context: Context,
    private val viewportSize: Size,
    private val renderKey: Int
) : MediaGraphNode() {

    private var renderer: RegularInviteVideoRenderer? = null

    /**
     * Clearing the field makes a later onStart a no-op until onPrepare creates a new renderer.
     */
    override suspend fun onRelease() {
        renderer?.release()
        renderer = null
    }

    override fun createQueue(uid: Int): BaseMediaQueue<MediaData> = MediaGraphQueue()

    /**
     * If onPrepare has not run or the node was released, renderer is null and nothing starts.
     */
    override suspend fun onStart() {
        renderer?.run {
            initialize(true, graphInfo?.eglContext)
            // Sizing the viewport also starts rendering.
            setViewport(null, viewportSize.width, viewportSize.height)
        }
    }

    override suspend fun onPrepare() {
        // Four drawers are registered in a fixed order, background first and logo last, and
        // renderKey is passed through unchanged.
        renderer = RegularInviteVideoRenderer(renderKey, this).apply {
            addDrawer(RegularInviteBgDrawer(context))
            addDrawer(RegularInviteInsLinkDrawer(context))
            addDrawer(RegularInviteRouletteDrawer(context, layoutType))
            addDrawer(RegularInviteLogoDrawer(context))
        }
    }
}
