/*
 * Gives the room content height that the media view leaves free: the container height minus the
 * media view's height when it is visible, or the full container height when it is not.
 */
package com.maverick.room_ui.delegate

import android.view.View
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.lobby.R
import com.maverick.room.delegate.RoomActionCodeMapper
import com.maverick.room.manager.RoomUiDelegate
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import com.maverick.room.widget.RoomConstraintLayout
import com.maverick.room_ui.widget.RoomMediaView

class RoomContentHeightDelegate() : RoomActionCodeMapper {
    override fun getRoomActionCode(x: RoomUiDelegate): Int {
        // Throws if the delegate is not a RoomViewActionManagerImpl or the root view is
        // absent.
        x as RoomViewActionManagerImpl
        // An invisible media view counts as 0; for example, a 1200 px container with a visible 400
        // px media view gives 800, and with the media view hidden it gives 1200.
        var mediaViewHeight = if (x.rootView?.findViewById<View>(R.id.viewRoomMedia)!!.isVisible) {
            x.rootView?.findViewById<RoomMediaView>(R.id.viewRoomMedia)?.height!!
        } else 0
        // Heights are laid-out sizes, so before the first layout both read 0.
        val contentHeight = x.rootView?.findViewById<RoomConstraintLayout>(R.id.viewRoomContainer)?.height!!

        return contentHeight - mediaViewHeight
    }
}
