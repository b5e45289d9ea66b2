/*
 * On each timeline update, writes the trim length over the video length, both divided by 1,000,000
 * into seconds. For example, a trim range of 0 to 2500000 over a 6000000 video shows "2.5s /
 * 6.0s".
 */
package com.maverick.pfp.fragment

import com.maverick.pfp.graph.extract.TimelineConfig
import com.maverick.pfp.graph.extract.TimelineUpdatedEvent
import io.reactivex.functions.Consumer

class AlbumTimeTextConsumer(val fragment: PfpAlbumPreviewFragment) : Consumer<TimelineUpdatedEvent> {
    override fun accept(event: TimelineUpdatedEvent) {
        val duration = (fragment.getTrimRange().upper - fragment.getTrimRange().lower) / 1000_000f
        // A total below TimelineConfig.minDuration is shown as that minimum.
        fragment.binding.mTvText.text = String.format("%.1fs / %.1fs", duration, event.videoDurationTs.coerceAtLeast(TimelineConfig.minDuration).div(1000_000f))
    }

}
