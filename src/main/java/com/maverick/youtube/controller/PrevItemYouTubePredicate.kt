/*
 * Passes a previous-item request only when the request reports itself as YouTube type.
 */
package com.maverick.youtube.controller

import com.maverick.base.modules.medialist.RequestPrevMediaItem
import io.reactivex.functions.Predicate

internal object PrevItemYouTubePredicate : Predicate<RequestPrevMediaItem> {

    override fun test(item: RequestPrevMediaItem): Boolean {
        return item.isYouTubeType()
    }
}
