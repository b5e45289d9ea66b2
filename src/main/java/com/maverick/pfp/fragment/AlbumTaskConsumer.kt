/*
 * Accepts HeartBeatEvent ticks for the album preview fragment and takes no action.
 */
package com.maverick.pfp.fragment

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

class AlbumTaskConsumer(val fragment: PfpAlbumPreviewFragment) : Consumer<HeartBeatEvent> {
    override fun accept(event: HeartBeatEvent) {
    }

}
