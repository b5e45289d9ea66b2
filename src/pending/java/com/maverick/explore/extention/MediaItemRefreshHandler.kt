/*
 * Handles a media-item event by storing its mediaItem on the explore filter, then rebinding the
 * visible rows that hold a MediaItem. It reads the visible range from the explore RecyclerView's
 * LinearLayoutManager and checks each position against listOfData. It binds the item only when
 * that row's holder is an ExploreWatchPartyTogetherViewHolder.
 */
package com.maverick.explore.extention

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.event.MediaItemEvent
import com.maverick.base.mqtt.log
import com.maverick.common.explore.data.ExploreItem
import com.maverick.common.explore.data.MediaItem
import com.maverick.common.widget.BetterRecyclerView
import com.maverick.explore.adapter.viewholders.ExploreWatchPartyTogetherViewHolder
import com.maverick.explore.fragment.ExploreFragment
import com.maverick.lobby.R

class MediaItemRefreshHandler(@JvmField val fragment: ExploreFragment) : io.reactivex.functions.Consumer<MediaItemEvent> {
    override fun accept(event: MediaItemEvent) {
        fragment.exploreViewModel.exploreFilter.mediaItemPb = event.mediaItem

        val layoutManager: LinearLayoutManager =
            (fragment.view?.findViewById<View>(R.id.recyclerViewExplore) as BetterRecyclerView).layoutManager as LinearLayoutManager
        // Both calls return -1 (NO_POSITION) when nothing is laid out; the loop then runs once
        // with i = -1, which the indices check below skips.
        val firstPosition: Int = layoutManager.findFirstVisibleItemPosition()
        val lastPosition: Int = layoutManager.findLastVisibleItemPosition()
        // Rebind the watch-party cards that are currently visible
        for (i in firstPosition..lastPosition) {
            log(i, "refreshRecentlyOfflineUser: i = ", fragment.logTag)
            if (i in fragment.exploreViewModel.listOfData.indices) {
                when (val item: ExploreItem = fragment.exploreViewModel.listOfData[i]) {
                    is MediaItem -> {
                        val holder =
                            (fragment.view?.findViewById<View>(R.id.recyclerViewExplore) as BetterRecyclerView)
                                .findViewHolderForAdapterPosition(i) as? ExploreWatchPartyTogetherViewHolder
                        // as? yields null for a row without an attached holder or with another
                        // holder type, so that row is left alone.
                        holder?.bindData(item)
                    }
                }
            }
        }
    }
}
