/*
 * On a MySpeakApplyRejectedEvent, starts the apply-to-speak countdown on the room footer. The as?
 * and ?. steps skip the call when the view is absent or is not a RoomFooterView.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.maverick.lobby.R
import com.maverick.room_ui.widget.RoomFooterView
import io.reactivex.functions.Consumer
import app.event.MySpeakApplyRejectedEvent

class RoomFooterApplyToSpeakConsumer(private val fragment: RoomFragment) : Consumer<Any> {
  override fun accept(obj: Any) {
    obj as MySpeakApplyRejectedEvent
    (fragment.view?.findViewById<View>(R.id.viewRoomFooter) as? RoomFooterView)?.startApplyToSpeakCountDown()
  }
}
