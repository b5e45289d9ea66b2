/*
 * On a KickedEvent with isKicked true, reports the YouTube fragment visible through its listener
 * and hides playback; other events change nothing.
 */
package com.maverick.search.fragment

import app.event.KickedEvent

class SearchYouTubeEventConsumer(private val fragment: SearchYouTubeVideoFragment) :
    io.reactivex.functions.Consumer<KickedEvent> {
    override fun accept(t: KickedEvent) {
        with(fragment) {
            if (t.isKicked) {
                visibilityListener?.invoke(true)
                hidePlayback()
            }
        }
    }

}
