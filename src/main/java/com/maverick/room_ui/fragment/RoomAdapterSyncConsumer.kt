/*
 * On every ZoomStateEvent, whatever the room mode, posts RoomElementsEndTask to run later on the
 * room's element list view.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.maverick.lobby.R
import com.maverick.room_ui.manager.RoomElementsEndTask
import com.maverick.room_ui.widget.RoomRecyclerView
import app.lobby.event.ZoomStateEvent

class RoomAdapterSyncConsumer(val roomFragment: RoomFragment) :
    io.reactivex.functions.Consumer<ZoomStateEvent> {
    override fun accept(it: ZoomStateEvent) {
        val viewActionManager = roomFragment.viewActionManager
        // A null root view or a missing list view means no task is posted.
        val rootView = viewActionManager.rootView
        (rootView?.findViewById<View>(R.id.recyclerViewElements) as RoomRecyclerView?)
            ?.post(RoomElementsEndTask(viewActionManager))
    }
}
