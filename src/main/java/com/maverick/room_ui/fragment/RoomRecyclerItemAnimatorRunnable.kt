/*
 * Each run installs a fresh RecyclerItemAnimator on the room fragment's RoomRecyclerView; it
 * expects the view and that id to be present.
 */
package com.maverick.room_ui.fragment

import android.view.View
import com.maverick.lobby.R
import com.maverick.room_ui.widget.RoomRecyclerView
import app.recycler.RecyclerItemAnimator

class RoomRecyclerItemAnimatorRunnable(private val fragment: RoomFragment) : Runnable {
  override fun run() {
    (fragment.view?.findViewById<View>(R.id.recyclerViewElements) as RoomRecyclerView).itemAnimator =
      RecyclerItemAnimator()
  }
}
