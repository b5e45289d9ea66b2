/*
 * View holder for one speaker seat. It connects the seat view to the adapter's
 * roomViewActionManager once, when the holder is created. It then binds Seat data either fully,
 * which also recomputes the seat area's dimension ratio, or partially.
 */
package com.maverick.room_ui.adapter

import android.view.View
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.room_ui.ext.updateConstraintDimensionRatio
import com.maverick.room_ui.widget.SeatOfSpeakerView

open class SpeakerViewHolder(
    val containerView: View,
    val adapter: RoomElementsAdapter
) : BaseViewHolder(containerView) {

    private val TAG by lazy { javaClass.canonicalName }

    // init seat manager
    init {
        // This runs once per holder, not on every bind, so reused holders keep the same manager.
        val seatView = containerView.findViewById<SeatOfSpeakerView>(R.id.seatViewSpeaker)
        seatView.roomViewActionManager = adapter.roomViewActionManager
    }

    fun bindSeat(seat: Seat, position: Int) {
        super.bindTo(position)
        val leftSeatView = containerView.findViewById<View>(R.id.viewSpeakerSeat)
        // The ratio depends on the adapter and the seat, so it is recomputed on every full bind.
        updateConstraintDimensionRatio(
            adapter = adapter,
            parent = containerView,
            itemView = leftSeatView,
            data = seat
        )
        val seatView = containerView.findViewById<SeatOfSpeakerView>(R.id.seatViewSpeaker)
        seatView.bindTo(seat)
    }

    /**
     * A partial bind skips the ratio update and hands the seat to bindToPartial only.
     */
    fun bindSeatPartial(seat: Seat, position: Int) {
        super.bindTo(position)
        val seatView = containerView.findViewById<SeatOfSpeakerView>(R.id.seatViewSpeaker)
        seatView.bindToPartial(seat)
    }
}
