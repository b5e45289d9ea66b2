/*
 * A success callback that ignores the fetched items and calls retrievePreviousItem, so the lookup
 * runs after the fetch ends.
 */
package com.maverick.medialist.manager

import com.maverick.base.modules.medialist.AbstractMediaItem

internal class MediaListManagerGetPrevMediaItemRetrievePreviousItemAfterFetchingMoreItemsClosure1x1(
    private val retrievePreviousItem: () -> Unit
) : (Collection<AbstractMediaItem>) -> Unit {
    override fun invoke(items: Collection<AbstractMediaItem>) {
        retrievePreviousItem()
    }
}
