/*
 * Wraps an offscreen card renderer as a node in the media graph and ties the renderer's lifetime
 * to the node's lifecycle. onPrepare builds the renderer with its three drawers, onStart starts
 * and sizes it, and onRelease tears it down. onPrepare must therefore run before onStart, or start
 * finds no renderer and does nothing.
 */
package com.maverick.missioncard.graph

import android.util.Size

import app.missioncard.MissionCardRenderer
import app.missioncard.MissionCardScene
import app.missioncard.MissionCardWatermark

import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.MediaGraphNode
import com.maverick.multimedia.graph.base.BaseMediaQueue
import com.maverick.multimedia.graph.base.MediaLink

import media.graph.MediaGraphQueue

class CardRenderingObject(private val viewportSize: Size) : MediaGraphNode() {

    /**
     * Null before onPrepare and again after onRelease.
     */
    private var renderer: MissionCardOffscreenRenderer? = null

    override fun createQueue(channel: Int): BaseMediaQueue<MediaData> {
        // Every channel gets the same kind of queue.
        return MediaGraphQueue()
    }

    override suspend fun onStart() {
        super.onStart()
        renderer?.let {
            // Starts the renderer's GL thread and sizes it to the viewport given at construction;
            // from then on it renders continuously, one frame per interval.
            it.initialize(true, null)
            it.setViewport(null, viewportSize.width, viewportSize.height)
        }
    }

    override suspend fun onRelease() {
        super.onRelease()
        renderer?.release()
        renderer = null
    }

    override suspend fun onPrepare() {
        super.onPrepare()
        val mySurface = MissionCardOffscreenRenderer(this)
        mySurface.addDrawer(MissionCardRenderer())
        mySurface.addDrawer(MissionCardScene())
        mySurface.addDrawer(MissionCardWatermark())
        renderer = mySurface
    }

    /**
     * Incoming events are ignored, and all output comes from the renderer's own render loop.
     */
    override suspend fun onEvent(event: MediaLink<MediaData>) {
        //do nothing
    }
}
