package com.maverick.youtube.controller

import com.maverick.base.modules.medialist.RequestPrevMediaItem
import io.reactivex.functions.Predicate as g_2

internal object PrevItemYouTubePredicate : g_2<RequestPrevMediaItem> {

    /**
     * Passes only requests of YouTube type.
     */
    override fun test(item: RequestPrevMediaItem): Boolean {
        return item.isYouTubeType()
    }
}
