package com.maverick.missioncard.graph

import android.util.Size

import com.maverick.base.util.AppContext
import com.maverick.common.utils.step.ScreenMetrics
import com.maverick.multimedia.graph.GraphInitializer
import com.maverick.multimedia.graph.component.FrameRecorder

import media.graph.GraphQueueFactory

class MissionCardGraph(val session: MissionCardSession) : GraphInitializer(session) {

    override fun build() {
        val queueFactory = GraphQueueFactory()
        session.graph().add(queueFactory)

        // Width comes from the app context metrics and height from ScreenMetrics, so together they
        // set the render viewport.
        val screenWith = AppContext.getContext().resources.displayMetrics.widthPixels
        val screenHeight = ScreenMetrics.getDisplayMetrics().heightPixels
        val card = CardRenderingObject(Size(screenWith, screenHeight))
        session.graph().add(card)

        val recorder = FrameRecorder(AppContext.getContext(), session.createConfig())
        session.graph().add(recorder)

        //link objects
        queueFactory.linkTo(card)  //queue -> handle event, render
        card.linkTo(recorder)      //render -> encode frames
    }
}
