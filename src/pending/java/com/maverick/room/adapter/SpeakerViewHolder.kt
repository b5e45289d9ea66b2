/*
 * Holder for a speaker seat row. The constructor passes the action manager to the
 * SeatOfSpeakerView once. Each bindSeat call records the position via bindTo, runs the shared
 * bindSeatView on the outer seat container, and finally binds the SeatOfSpeakerView to the seat
 * itself.
 */
package com.maverick.room.adapter

import android.view.View
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.room.widget.SeatOfSpeakerView
import seatview.bindSeatView

open class SpeakerViewHolder(
    val itemView: View,
    val adapter: RoomElementsAdapter
) : BaseViewHolder(itemView) {

    val TAG by lazy { javaClass.canonicalName }

    init {
        itemView.findViewById<SeatOfSpeakerView>(R.id.seatViewSpeaker)
            .setRoomViewActionManager(adapter.roomViewActionManager)
    }

    open fun bindSeat(seat: Seat, position: Int) {
        super.bindTo(position)
        val view = itemView.findViewById<View>(R.id.viewSpeakerSeat)
        bindSeatView(adapter, itemView, view, seat)
        itemView.findViewById<SeatOfSpeakerView>(R.id.seatViewSpeaker).bindTo(seat)
    }
}
