/*
 * Pauses the fragment's video when a SetFeedPlayStateEvent carries Pause; every other state falls
 * through to an empty branch and changes nothing.
 */
package com.maverick.feed.fragment

import com.maverick.base.event.SetFeedPlayState
import com.maverick.base.event.SetFeedPlayStateEvent

class FeedPlayStateConsumer(private val fragment: FeedFragment) : io.reactivex.functions.Consumer<Any> {
    override fun accept(o: Any) {
        val event = o as SetFeedPlayStateEvent
        when (event.state) {
            SetFeedPlayState.Pause -> {
                fragment.videoPlayController.pauseVideo()
            }
            else -> {
            }
        }

    }
}
