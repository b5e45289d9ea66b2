/*
 * On the main thread, takes the playlist item right after the current one and passes it to
 * onItemRetrieved, or passes null when there is none.
 */
package com.maverick.medialist.manager

import com.maverick.base.kotlin_ext.runOnMainThread
import com.maverick.base.modules.medialist.AbstractMediaItem

internal class MediaListManagerGetNextMediaItemRetrieveNextItemClosure(
    private val manager: MediaListManager,
    private val onItemRetrieved: (AbstractMediaItem?) -> Unit
) : () -> Unit {

    override fun invoke() {
        runOnMainThread {
            // With indexOfCurrent at 4 and five playlist items, index 5 is out of range and yields
            // null.
            val nextMediaItem = manager.playlistItems.elementAtOrNull(manager.indexOfCurrent() + 1)
            onItemRetrieved(nextMediaItem)
        }
    }
}
