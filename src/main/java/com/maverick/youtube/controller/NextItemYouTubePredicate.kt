package com.maverick.youtube.controller

import com.maverick.base.modules.medialist.RequestNextMediaItem
import io.reactivex.functions.Predicate as g_2

internal object NextItemYouTubePredicate : g_2<RequestNextMediaItem> {

    /**
     * Passes only requests of YouTube type.
     */
    override fun test(item: RequestNextMediaItem): Boolean {
        return item.isYouTubeType()
    }
}
