/*
 * Sizes each cell of the room element grid from the adapter's item at that position. The variable
 * widths come from the room manager held by the RecyclerView.
 */
package com.maverick.room.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.maverick.common.room.data.room_elements.AddSpeaker
import com.maverick.common.room.data.room_elements.RoomElement
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.room.adapter.RoomElementsAdapter
import com.maverick.room.widget.RoomRecyclerView

class SeatSpanSizeLookup(private val adapter: RoomElementsAdapter, private val view: RoomRecyclerView) : GridLayoutManager.SpanSizeLookup() {

    // Out of 12 columns: seat type 1 and add-speaker items are sized by the room manager, type 2 takes a quarter row.
    override fun getSpanSize(position: Int): Int {
        val roomEle = adapter.getItem(position) as RoomElement?
        return if (roomEle == null) {
            // A position with no element still gets a quarter row: 3 of 12 columns.
            3
        } else {
            // Any element not matched below, including seats of other types, takes all 12 columns
            // and sits alone on its row.
            when {
                roomEle is AddSpeaker -> view.roomManager.getSeatSpanSize(roomEle)
                roomEle is Seat && roomEle.seatType == 1 -> {
                    view.roomManager.getSeatSpanSize(roomEle)
                }
                roomEle is Seat && roomEle.seatType == 2 -> 3
                else -> 12
            }
        }
    }
}
