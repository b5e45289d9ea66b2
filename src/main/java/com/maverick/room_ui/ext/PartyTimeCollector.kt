/*
 * Handles each party timer update. When timeLeft is between 0 and 12 inclusive, the value goes to
 * the party timer notification inside the room tip container. When it reaches zero,
 * setMuted(false) is also called.
 */
package com.maverick.room_ui.ext

import app.roomitem.PartyTimeInfo
import com.maverick.lobby.R
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import com.maverick.room_ui.widget.tip.RoomNotification
import com.maverick.room_ui.widget.tip.RoomNotificationsView
import com.maverick.room_ui.widget.tip.RoomPartyTimerView
import com.maverick.room_ui.widget.tip.RoomTipContainer
import com.maverick.room_ui.widget.tip.getNotificationView
import kotlinx.coroutines.flow.FlowCollector

class PartyTimeCollector(private val impl: RoomViewActionManagerImpl) : FlowCollector<PartyTimeInfo> {
    override suspend fun emit(value: PartyTimeInfo) {
        val it: PartyTimeInfo  = value
        impl.apply {
            // Inclusive range, so 12 updates the view and 13 does not; negative values are ignored
            // too.
            if (it.timeLeft in 0..12) {
                val view = (fragmentView?.findViewById<RoomTipContainer>(R.id.viewRoomTipContainer))!!
                    .findViewById<RoomNotificationsView>(R.id.viewRoomNotifications)
                val v = view.getNotificationView<RoomPartyTimerView>(RoomNotification.PartyTimer())
                // If no party timer notification is showing, v is null and nothing is updated.
                v?.onRoomPartyTimeUpdate(it.timeLeft)
            }
            // At zero the view update above also runs before unmuting.
            if (it.timeLeft == 0) {
                setMuted(false)
            }
        }
    }
}
