/*
 * Opens the YouTube search inside the room's fragment container view for each
 * YoutubeSearchClickEvent, passing the event through.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.event.mediasearch.YoutubeSearchClickEvent
import com.maverick.lobby.R
import com.maverick.room_ui.widget.RoomFragmentContainerView

class YoutubeSearchEventConsumer(val roomFragment: RoomFragment) : io.reactivex.functions.Consumer<YoutubeSearchClickEvent> {
    override fun accept(youtubeSearchClickEvent: YoutubeSearchClickEvent) {
        // If rootView is null or lacks the container, the !! throws instead of skipping the event.
        val view = roomFragment.viewActionManager.rootView
        view?.findViewById<RoomFragmentContainerView>(R.id.viewRoomFragmentContainer)!!
            .showSearchYouTube(youtubeSearchClickEvent)
    }
}
