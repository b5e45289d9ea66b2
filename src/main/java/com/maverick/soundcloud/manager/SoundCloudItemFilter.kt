package com.maverick.soundcloud.manager

import com.maverick.base.modules.medialist.RequestNextMediaItem
import io.reactivex.functions.Predicate as g_2

object SoundCloudItemFilter : g_2<RequestNextMediaItem> {
    override fun test(t: RequestNextMediaItem): Boolean {
        // Only next-item requests of SoundCloud type pass.
        return t.isSoundCloudType()
    }
}
