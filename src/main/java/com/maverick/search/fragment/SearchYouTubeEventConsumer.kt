package com.maverick.search.fragment

import app.event.KickedEvent

class SearchYouTubeEventConsumer(private val fragment: SearchYouTubeVideoFragment) :
    jf.e_2<KickedEvent> {
    /**
     * Only a kick hides playback; other events are ignored.
     */
    override fun accept(t: KickedEvent) {
        with(fragment) {
            if (t.isKicked) {
                visibilityListener?.invoke(true)
                hidePlayback()
            }
        }
    }

}
