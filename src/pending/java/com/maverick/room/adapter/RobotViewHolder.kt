/*
 * Binds a robot seat row. The init block gives the seat view the adapter's action manager once per
 * holder, and bindSeat then passes each Seat both to SeatBinder for the row and to that seat view.
 */
package com.maverick.room.adapter

import android.view.View
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.room.widget.SeatOfRobotView
import seats.SeatBinder

open class RobotViewHolder(val rootView: View, val adapter: RoomElementsAdapter) :
    BaseViewHolder(rootView) {

    val logTag by lazy {
        this.javaClass.canonicalName
    }

    init {
        rootView.findViewById<SeatOfRobotView>(R.id.seatViewRobot)
            .setRoomViewActionManager(adapter.roomViewActionManager)
    }

    fun bindSeat(s: Seat, position: Int) {
        bindTo(position)
        SeatBinder.bind(adapter, rootView, rootView.findViewById<View>(R.id.viewRobotSeat), s)
        rootView.findViewById<SeatOfRobotView>(R.id.seatViewRobot).bindTo(s)
    }
}
