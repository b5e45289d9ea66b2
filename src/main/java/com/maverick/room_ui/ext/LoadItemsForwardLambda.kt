/*
 * Applies one page of seats from forward pagination. It cancels the pending refresh, stores the
 * paging state in the room manager, drops seats whose users are already seated, and passes the
 * rest to the current elements action. On non-tablets it then re-arms the refresh for five seconds
 * later.
 */
package com.maverick.room_ui.ext

import com.maverick.base.kotlin_ext.mainHandler
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.DensityUtil
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.room_ui.widget.RoomRecyclerView

class LoadItemsForwardLambda(private val fragment: RoomFragment) : (LobbyProto.SeatsListPB) -> Unit {
    override fun invoke(seatsListPB: LobbyProto.SeatsListPB) {

        mainHandler.removeCallbacks(fragment.refreshRunnable)
        // Turns off item animations before the seat list changes; the !! throws if the fragment
        // has no view.
        fragment.view?.findViewById<RoomRecyclerView>(R.id.recyclerViewElements)!!.itemAnimator = null

        // loadItemsForward reads hasMoreData and lastSeqId on its next call to decide whether to
        // fetch and where to start.
        fragment.roomManager.hasMoreData = seatsListPB.moreData
        fragment.roomManager.lastSeqId = seatsListPB.lastSeqId
        fragment.roomManager.seatingOccupied = seatsListPB.seatingOccupied

        // Keep only seats whose users are not already seated
        val list = mutableListOf<LobbyProto.SeatPB>().apply {
            seatsListPB.seatsList.forEach { seatPB ->
                if (fragment.roomManager.getSeatByUserId2(seatPB.user.uid) == null) {
                    add(seatPB)
                }
            }
        }.map {
            Seat(it)
        }
        fragment.roomManager.currentElementsAction?.updateSeats(list)
        // Tablets never get the refresh posted again here.
        if (!DensityUtil.isTablet()) {
            mainHandler.postDelayed(fragment.refreshRunnable, 5_000)
        }

    }
}
