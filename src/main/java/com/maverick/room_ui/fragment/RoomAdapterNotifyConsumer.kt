/*
 * On every RoomElementsCloseEvent, whatever the room mode, posts RoomElementsCloseTask onto the
 * room's element list view.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.maverick.lobby.R
import com.maverick.room_ui.manager.RoomElementsCloseTask
import com.maverick.room_ui.widget.RoomRecyclerView
import roomevent.RoomElementsCloseEvent

class RoomAdapterNotifyConsumer(val roomFragment: RoomFragment) :
    io.reactivex.functions.Consumer<RoomElementsCloseEvent> {
    override fun accept(event: RoomElementsCloseEvent) {
        val viewActionManager = roomFragment.viewActionManager
        // When the root view or recyclerViewElements is null, the null-checked calls skip the post
        // and nothing happens.
        val rootView = viewActionManager.rootView
        (rootView?.findViewById<View>(R.id.recyclerViewElements) as RoomRecyclerView?)
            ?.post(RoomElementsCloseTask(viewActionManager))
    }
}
