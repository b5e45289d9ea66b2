/*
 * Passes a next-item request only when the request reports itself as YouTube type.
 */
package com.maverick.youtube.controller

import com.maverick.base.modules.medialist.RequestNextMediaItem
import io.reactivex.functions.Predicate

internal object NextItemYouTubePredicate : Predicate<RequestNextMediaItem> {

    override fun test(item: RequestNextMediaItem): Boolean {
        return item.isYouTubeType()
    }
}
