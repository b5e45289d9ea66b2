/*
 * On the main thread, takes the playlist item right before the current one and passes it to
 * onItemRetrieved, or null.
 */
package com.maverick.medialist.manager

import com.maverick.base.kotlin_ext.runOnMainThread
import com.maverick.base.modules.medialist.AbstractMediaItem

internal class MediaListManagerGetPrevMediaItemRetrievePreviousItemClosure(
    private val manager: MediaListManager,
    private val onItemRetrieved: (AbstractMediaItem?) -> Unit
) : () -> Unit {

    override fun invoke() {
        runOnMainThread {
            // With indexOfCurrent at 0, index -1 yields null, so the first item has no previous
            // item.
            val prevMediaItem = manager.playlistItems.elementAtOrNull(manager.indexOfCurrent() - 1)
            onItemRetrieved(prevMediaItem)
        }
    }
}
