/*
 * One-shot layout listener that, on the first layout change, unregisters itself and passes the
 * room's background and game background to onPhotoUpdated.
 */
package com.maverick.room_ui.delegate

import android.view.View
import com.maverick.room.manager.RoomUiDelegate

class RoomLayoutChangeListener(val roomManager: RoomUiDelegate) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removing the listener first means later layout passes do not push the photos again.
        view.removeOnLayoutChangeListener(this)
        val backgroundPB = roomManager.roomPb.background
        val activityBackgroundPB = roomManager.roomPb.game.background
        roomManager.onPhotoUpdated(backgroundPB, activityBackgroundPB)
    }
}
