/*
 * Starts or stops the remaining-time refresh loop of PhotoDetailActivity when a VideoPlayEvent
 * arrives.
 */
package com.maverick.profile.activity

import io.reactivex.functions.Consumer
import video.event.VideoPlayEvent

class PhotoDetailEventListener(val activity: PhotoDetailActivity) : Consumer<Any?> {
    override fun accept(o: Any?) {
        activity.run {
            val event = o as VideoPlayEvent
            // Clearing first means at most one tick is ever pending.
            handler.removeMessages(1)
            if (event.isPlay) {
                handler.sendEmptyMessage(1)
            }
        }
    }
}
