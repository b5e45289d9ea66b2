/*
 * Loads more of the fragment's list while it scrolls by asking its media list manager for the
 * up-next and suggested lists.
 */
package com.maverick.medialist.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.maverick.base.widget.listener.PaginationListener

class SoundCloudPaginationListener(
    private val fragment: SoundCloudMediaListFragment,
    layoutManager: LinearLayoutManager
) : PaginationListener(layoutManager, loadItemsThreshold = 5) {

    /**
     * Always reports idle, because this class keeps no in-flight state of its own.
     */
    override fun isLoading() = false

    override fun loadItemsForward() {
        // The safe calls make this a no-op while the manager is null.
        fragment.mediaListManager?.fetchUpNextList(true, 50)
        fragment.mediaListManager?.fetchSuggestedList(true, 50)
    }
}
