package com.maverick.room_ui.ext

import androidx.recyclerview.widget.GridLayoutManager
import com.maverick.lobby.R
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import com.maverick.room_ui.widget.RoomFooterView
import com.maverick.room_ui.widget.RoomHeaderView
import com.maverick.room_ui.widget.RoomRecyclerView
import com.maverick.room_ui.widget.tip.RoomNotification
import com.maverick.room_ui.widget.tip.RoomNotificationsView

/**
 * Called on the room heartbeat's regular ticks.
 */
fun interface RoomTickListener {
    fun onTick()
}

/**
 * On each tick the header, which shows the room's running state, is drawn again.
 */
val RoomViewActionManagerImpl.tickListener: RoomTickListener
    get() = RoomTickListener {
        rootView?.findViewById<RoomHeaderView>(R.id.viewRoomHeader)?.update()
    }

/**
 * The maximized room shows its chat itself, so the knock notice of the room chat is taken away.
 */
fun RoomViewActionManagerImpl.hideIMNoticeView() {
    rootView?.findViewById<RoomNotificationsView>(R.id.viewRoomNotifications)
        ?.removeNotification(RoomNotification.Knock())
}

/**
 * The footer's mic button follows the current mic state.
 */
fun RoomViewActionManagerImpl.updateMicState() {
    rootView?.findViewById<RoomFooterView>(R.id.viewRoomFooter)?.update()
}

/**
 * The microphone was just granted: the mic button shows the usable mic.
 */
fun RoomViewActionManagerImpl.onMicGranted() {
    updateMicState()
}

/**
 * Span sizes depend on the seats now in the room, so they are computed again and the seat list
 * laid out anew.
 */
fun RoomViewActionManagerImpl.refreshSeatLayout() {
    val recyclerView = rootView?.findViewById<RoomRecyclerView>(R.id.recyclerViewElements) ?: return
    (recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup?.invalidateSpanIndexCache()
    recyclerView.requestLayout()
}

/**
 * The screen share views are drawn again from the share state the view model holds.
 */
fun RoomViewActionManagerImpl.resetScreenShareState() {
    shareScreenUiController.updateViews()
}
