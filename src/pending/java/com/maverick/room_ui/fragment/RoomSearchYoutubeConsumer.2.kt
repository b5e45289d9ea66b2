package com.maverick.room_ui.fragment

import android.view.View
import com.maverick.lobby.R
import com.maverick.room_ui.widget.RoomFragmentContainerView
import app.lobby.event.SuggestClickEvent

/**
 * Opens the YouTube search panel in the room container when a suggestion is clicked.
 */
class RoomSearchYoutubeConsumer(val roomFragment: RoomFragment) :
    io.reactivex.functions.Consumer<SuggestClickEvent> {
    override fun accept(event: SuggestClickEvent) {
        // Throws if the room fragment has no view when the event arrives.
        val viewRoomFragmentContainer =
            roomFragment.view?.findViewById<View>(R.id.viewRoomFragmentContainer)!!
        (viewRoomFragmentContainer as RoomFragmentContainerView).showSearchYouTube()
    }
}
