/*
 * Passes a next-media-item request only when the request reports a SoundCloud type.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.modules.medialist.RequestNextMediaItem
import io.reactivex.functions.Predicate

object SoundCloudItemFilter : Predicate<RequestNextMediaItem> {
    override fun test(t: RequestNextMediaItem): Boolean {
        return t.isSoundCloudType()
    }
}
