/*
 * On every RoomElementsStopEvent, queues RoomElementsStopTask on the room's element list view
 * through post, so it runs after the current UI work.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.maverick.lobby.R
import com.maverick.room_ui.manager.RoomElementsStopTask
import com.maverick.room_ui.widget.RoomRecyclerView
import roomevent.RoomElementsStopEvent

class RoomAdapterUpdateConsumer(val roomFragment: RoomFragment) :
    io.reactivex.functions.Consumer<RoomElementsStopEvent> {
    override fun accept(event: RoomElementsStopEvent) {
        val viewActionManager = roomFragment.viewActionManager
        // Nothing is posted when the root view or the list view is null.
        val rootView = viewActionManager.rootView
        (rootView?.findViewById<View>(R.id.recyclerViewElements) as RoomRecyclerView?)
            ?.post(RoomElementsStopTask(viewActionManager))
    }
}
