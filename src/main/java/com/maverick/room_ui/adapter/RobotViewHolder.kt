/*
 * Binds a robot Seat into a list cell. The SeatOfRobotView gets the adapter's
 * roomViewActionManager once at construction. Each bind records the position, runs
 * updateConstraintDimensionRatio, then passes the seat on.
 */
package com.maverick.room_ui.adapter

import android.view.View
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.room_ui.ext.updateConstraintDimensionRatio
import com.maverick.room_ui.widget.SeatOfRobotView

class RobotViewHolder(
    val containerView: View,
    private val adapter: RoomElementsAdapter
) : BaseViewHolder(containerView) {

    val TAG by lazy { javaClass.canonicalName }

    init {
        containerView.findViewById<SeatOfRobotView>(R.id.seatViewRobot)
            .roomViewActionManager = adapter.roomViewActionManager
    }

    fun bindSeat(seat: Seat, position: Int) {
        super.bindTo(position)
        // This view is looked up by viewRobotSeat, a different id from the seatViewRobot view that
        // receives the seat below.
        val seatView = containerView.findViewById<View>(R.id.viewRobotSeat)
        updateConstraintDimensionRatio(adapter, containerView, seatView, seat)
        containerView.findViewById<SeatOfRobotView>(R.id.seatViewRobot).bindTo(seat)
    }
}
