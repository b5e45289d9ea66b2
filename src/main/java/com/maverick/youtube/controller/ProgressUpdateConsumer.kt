/*
 * On heartbeat events, refreshes the media list entry view on every 1000th beat.
 */
package com.maverick.youtube.controller

import com.maverick.base.util.HeartBeatEvent
import com.maverick.lobby.R
import com.maverick.youtube.widget.MediaListEntryView
import io.reactivex.functions.Consumer

internal class ProgressUpdateConsumer(private val uiController: YouTubePlayerUiController) :
    Consumer<HeartBeatEvent> {
    override fun accept(e: HeartBeatEvent) {
        val count = e.count
        // Count 0 is skipped even though 0 % 1000 is 0, so refreshes happen at 1000, 2000 and so
        // on.
        if (count % 1000 == 0 && count > 0) {
            uiController.containerView?.findViewById<MediaListEntryView>(R.id.viewMediaListEntry)!!
                .update()
        }
    }
}
