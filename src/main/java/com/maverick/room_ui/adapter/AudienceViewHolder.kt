/*
 * Binds a Seat into an audience cell. The SeatOfAudienceView gets the adapter's
 * roomViewActionManager once at construction, before any bind. Each bindSeat records the position
 * through the base class, then hands the seat to that view.
 */
package com.maverick.room_ui.adapter

import android.view.View
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.room_ui.widget.SeatOfAudienceView

class AudienceViewHolder(
    val containerView: View,
    adapter: RoomElementsAdapter
) : BaseViewHolder(containerView) {

    init {
        containerView.findViewById<SeatOfAudienceView>(R.id.seatViewAudience)
            .roomViewActionManager = adapter.roomViewActionManager
    }

    val TAG by lazy { javaClass.canonicalName }

    fun bindSeat(seat: Seat, position: Int) {
        super.bindTo(position)
        containerView.findViewById<SeatOfAudienceView>(R.id.seatViewAudience)
            .bindTo(seat)
    }
}
