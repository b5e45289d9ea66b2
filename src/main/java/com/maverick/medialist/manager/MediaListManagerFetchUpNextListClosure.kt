/*
 * A success callback for fetched media items that ignores the items and does nothing.
 */
package com.maverick.medialist.manager

import com.maverick.base.modules.medialist.AbstractMediaItem

internal object MediaListManagerFetchUpNextListClosure:(Collection<AbstractMediaItem>)->Unit{
    override fun invoke(items: Collection<AbstractMediaItem>) {
        // nothing
    }
}
