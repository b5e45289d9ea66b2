/*
 * Builds a three-node pipeline: a queue factory feeds the card renderer node, which feeds a frame
 * recorder that writes the video described by the session's config.
 */
package com.maverick.missioncard.graph

import android.util.Size

import com.maverick.base.util.AppContext
import com.maverick.common.utils.step.ScreenMetrics
import com.maverick.multimedia.graph.GraphInitializer
import com.maverick.multimedia.graph.component.FrameRecorder
import com.maverick.multimedia.graph.utils.MediaTexturePool
import app.media.pipeline.FrameSource

import media.graph.GraphQueueFactory

class MissionCardGraph(val session: MissionCardSession) : GraphInitializer(session) {

    override fun createTexturePool(): FrameSource = MediaTexturePool()

    override fun setupGraph() {
        val queueFactory = GraphQueueFactory()
        addNode(queueFactory)

        // The card's viewport spans the full display, taking its width from the app context's
        // metrics and its height from ScreenMetrics.
        val screenWith = AppContext.getContext().resources.displayMetrics.widthPixels
        val screenHeight = ScreenMetrics.getDisplayMetrics().heightPixels
        val card = CardRenderingObject(Size(screenWith, screenHeight))
        addNode(card)

        // The recorder gets a fresh config from the session with the capture size, frame rate and
        // output path that captureFile also uses.
        val recorder = FrameRecorder(AppContext.getContext(), session.createConfig())
        addNode(recorder)

        //link objects
        queueFactory.linkTo(card)  //queue -> handle event, render
        card.linkTo(recorder)      //render -> encode frames
    }
}
