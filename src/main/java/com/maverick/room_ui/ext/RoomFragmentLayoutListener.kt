/*
 * Sets the height of the room's elements list once, from the measured heights of the room
 * container and the media view.
 */
package com.maverick.room_ui.ext

import android.view.View
import com.maverick.lobby.R
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.room.widget.RoomConstraintLayout
import com.maverick.room_ui.widget.RoomMediaView
import com.maverick.room_ui.widget.RoomRecyclerView

class RoomFragmentLayoutListener(private val roomFragment: RoomFragment) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int,
                                bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // The listener is removed first, so this adjustment runs only on the first layout change
        // it receives.
        v.removeOnLayoutChangeListener(this)
        val recyclerView = roomFragment.view?.findViewById<RoomRecyclerView>(R.id.recyclerViewElements)
        // For example, a container 1800 px tall and a media view 600 px tall give the list a
        // height of 1200 px. Each !! throws if the fragment's view or one of these children is
        // missing.
        val layoutParams = roomFragment.view?.findViewById<RoomRecyclerView>(R.id.recyclerViewElements)!!.layoutParams
        // The elements list fills the room container below the media view.
        layoutParams.height = roomFragment.view?.findViewById<RoomConstraintLayout>(R.id.viewRoomContainer)!!.height - roomFragment.view?.findViewById<RoomMediaView>(R.id.viewRoomMedia)!!.height
        recyclerView!!.layoutParams = layoutParams
    }
}
