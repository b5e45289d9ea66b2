package com.maverick.room_ui.fragment

import android.view.View
import com.maverick.lobby.R
import com.maverick.room_ui.widget.RoomBodyView
import io.reactivex.functions.Consumer
import video.VideoCanvasFocusedEvent

/**
 * Forwards focus changes for one canvas id to the room body view.
 */
class RoomVideoCanvasFocusConsumer(private val fragment: RoomFragment) : Consumer<Any> {
  override fun accept(obj: Any) {
    // Throws if the event type does not match; skips the event if the view lookup finds nothing.
    obj as VideoCanvasFocusedEvent
    (fragment.viewActionManager.fragmentView?.findViewById<View>(R.id.viewRoomBody) as? RoomBodyView)
      ?.onVideoCanvasFocused(obj.canvasId, obj.focused)
  }
}
