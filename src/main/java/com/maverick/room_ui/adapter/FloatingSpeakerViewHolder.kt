/*
 * Binds a floating speaker seat into a RecyclerView row. The seat view gets the adapter's
 * roomViewActionManager once, when the holder is built. Each bindSeat call first resizes the row
 * to suit the seat, then hands the seat to the view.
 */
package com.maverick.room_ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.room_ui.ext.updateConstraintDimensionRatio
import com.maverick.room_ui.widget.SeatOfFloatingSpeakerView

open class FloatingSpeakerViewHolder(
    val containerView: View,
    val adapter: RoomFloatingElementsAdapter
) : RecyclerView.ViewHolder(containerView) {
    init {
        containerView.findViewById<SeatOfFloatingSpeakerView>(R.id.seatViewFloatingSpeaker)
            .roomViewActionManager = adapter.roomViewActionManager
    }
    fun bindSeat(seat: Seat) {
        val videoSeatView = containerView.findViewById<View>(R.id.viewFloatingSpeakerSeat)
        adapter.updateConstraintDimensionRatio(containerView, videoSeatView, seat)
        containerView.findViewById<SeatOfFloatingSpeakerView>(R.id.seatViewFloatingSpeaker)
            .bindTo(seat)
    }
}
