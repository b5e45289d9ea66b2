/*
 * Shows an audience seat. The SeatOfAudienceView gets the room action manager once, when the
 * holder is created, and each bind records the position and passes the Seat to that view.
 */
package com.maverick.room.adapter

import android.view.View
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.room.widget.SeatOfAudienceView

class AudienceViewHolder(val view: View, adapter: RoomElementsAdapter) : BaseViewHolder(view) {

    private val tag = lazy { javaClass.canonicalName }

    init {
        view.findViewById<SeatOfAudienceView>(R.id.seatViewAudience)
                .setRoomViewActionManager(adapter.roomViewActionManager)
    }

    fun bindSeat(seat: Seat, position: Int) {
        super.bindTo(position)
        view.findViewById<SeatOfAudienceView>(R.id.seatViewAudience).bindTo(seat)

    }
}
