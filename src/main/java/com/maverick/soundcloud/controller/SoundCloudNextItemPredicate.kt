/*
 * An RxJava filter that passes only next-media-item requests of SoundCloud type.
 */
package com.maverick.soundcloud.controller

import com.maverick.base.modules.medialist.RequestNextMediaItem
import io.reactivex.functions.Predicate

object SoundCloudNextItemPredicate : Predicate<RequestNextMediaItem> {
    override fun test(it: RequestNextMediaItem): Boolean {
        return it.isSoundCloudType()
    }
}
