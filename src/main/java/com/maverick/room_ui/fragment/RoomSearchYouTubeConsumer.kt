package com.maverick.room_ui.fragment

import android.view.View
import com.maverick.lobby.R
import com.maverick.room_ui.widget.RoomFragmentContainerView
import io.reactivex.functions.Consumer
import app.lobby.event.ChangeVideoClickEvent
import app.lobby.event.SuggestClickEvent

/**
 * A change video click or a suggestion click opens YouTube search in the container.
 */
class RoomSearchYouTubeConsumer(private val fragment: RoomFragment) : Consumer<Any> {
  override fun accept(obj: Any) {
    // Throws ClassCastException for any other event type.
    if (obj !is SuggestClickEvent) obj as ChangeVideoClickEvent
    (fragment.view?.findViewById<View>(R.id.viewRoomFragmentContainer) as? RoomFragmentContainerView)?.showSearchYouTube()
  }
}
