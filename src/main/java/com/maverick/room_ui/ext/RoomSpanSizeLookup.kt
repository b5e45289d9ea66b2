/*
 * Tells the room grid how many spans each element takes, chosen by element type. Some seat sizes
 * are left to the room manager.
 */
package com.maverick.room_ui.ext

import androidx.recyclerview.widget.GridLayoutManager
import com.maverick.common.room.data.room_elements.AddSpeaker
import com.maverick.common.room.data.room_elements.FriendsJoining
import com.maverick.common.room.data.room_elements.RoomElement
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.data.room_elements.SeatShapedElement
import com.maverick.room_ui.adapter.RoomElementsAdapter
import com.maverick.room_ui.widget.RoomRecyclerView

class RoomSpanSizeLookup(
    private val elementsAdapter: RoomElementsAdapter,
    private val roomRecyclerView: RoomRecyclerView
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val item: RoomElement? = elementsAdapter.getItem(position)
        if (item == null) {
            return 3
        } else if (item is AddSpeaker) {
            // AddSpeaker and FriendsJoining both take whatever span the room manager picks for
            // seat-shaped elements.
            return roomRecyclerView.roomManager.selectSpanSizeFor(item as SeatShapedElement)
        } else if (item is FriendsJoining) {
            return roomRecyclerView.roomManager.selectSpanSizeFor(item as SeatShapedElement)
        } else if (item is Seat) {
            val seat: Seat = item
            // Seat type 1 uses the manager's span unless video-focused; seat type 2 takes 3 spans.
            when (seat.seatType) {
                // A video-focused seat of type 1 takes 12 spans, the same width as the fallback at
                // the end.
                1 -> if (seat.isVideoChatFocused) {
                    return 12
                } else {
                    return roomRecyclerView.roomManager.selectSpanSizeFor(item as SeatShapedElement)
                }
                2 -> return 3
            }
        }

        // Every other element type reaches this fallback. So does a Seat whose seatType is neither
        // 1 nor 2: seatType 3 gets 12 spans, while seatType 2 gets 3.
        return 12
    }
}
