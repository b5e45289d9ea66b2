/*
 * Pagination listener for the room's element list. It reports the view model's refreshing flag as
 * its loading state. On forward scroll it requests the seats page after lastSeqId, and
 * LoadItemsForwardLambda applies the result. The layout manager must be a LinearLayoutManager, or
 * the constructor cast throws.
 */
package com.maverick.room_ui.ext

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.kotlin_ext.observeData
import com.maverick.base.widget.listener.PaginationListener
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.room_ui.widget.RoomRecyclerView

//region listener
class RoomFragmentExtSetupRoomMainElementsClosure1x5(val recyclerView: RoomRecyclerView, val fragment: RoomFragment, layoutManager: RecyclerView.LayoutManager)
    : PaginationListener(layoutManager as LinearLayoutManager) {
    override fun isLoading(): Boolean {
        return fragment.roomViewModel.refreshing
    }

    override fun loadItemsForward() {
        // Load more only if there is more data and the last load was at least 5 seconds ago
        if (recyclerView.roomManager.hasMoreData && System.nanoTime() - fragment.roomViewModel.lastUpdateNanos >= 5_000_000_000L) {
            fragment.observeData(fragment.roomViewModel.getSeatsList(recyclerView.roomManager.lastSeqId), observer =
            LoadItemsForwardLambda(fragment)
            )
        }
    }
}
//endregion
