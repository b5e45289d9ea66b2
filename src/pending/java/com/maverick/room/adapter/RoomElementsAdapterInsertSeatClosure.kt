/*
 * Seat callback that ignores the seat and redraws the adapter's AddSpeaker, ShadowLine and Title
 * rows.
 */
package com.maverick.room.adapter

import com.maverick.common.room.data.room_elements.Seat

class RoomElementsAdapterInsertSeatClosure(
    private val adapter: RoomElementsAdapter,
) : (Seat) -> Unit {
    override fun invoke(it: Seat) {
        adapter.refreshUniqueElements()
    }
}
