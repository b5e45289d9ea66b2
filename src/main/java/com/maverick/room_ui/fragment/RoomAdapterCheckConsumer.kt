/*
 * Reacts to each ZoomEvent by posting RoomElementsReleaseTask onto the room's element list view,
 * but only while the room mode is 1.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.maverick.lobby.R
import com.maverick.room_ui.manager.RoomElementsReleaseTask
import com.maverick.room_ui.widget.RoomRecyclerView
import app.lobby.event.ZoomEvent

class RoomAdapterCheckConsumer(val roomFragment: RoomFragment) :
    io.reactivex.functions.Consumer<ZoomEvent> {
    override fun accept(it: ZoomEvent) {
        val viewActionManager = roomFragment.viewActionManager
        // In any other mode the event is ignored.
        if (viewActionManager.roomManager.getRoomMode() == 1) {
            // A null root view or a missing list view skips the post; a posted task runs later on
            // the view's UI thread queue, not inside accept.
            val rootView = viewActionManager.rootView
            (rootView?.findViewById<View>(R.id.recyclerViewElements) as RoomRecyclerView?)
                ?.post(RoomElementsReleaseTask(viewActionManager))
        }
    }
}
