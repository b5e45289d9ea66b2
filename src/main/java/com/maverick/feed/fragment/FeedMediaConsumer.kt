/*
 * Turns a CoverVideoPair into the view model's current feed, carrying its cover and video paths
 * along.
 */
package com.maverick.feed.fragment

import com.maverick.base.kotlin_ext.toFeed
import com.maverick.common.viewmodel.CoverVideoPair

class FeedMediaConsumer(private val fragment: FeedFragment) :
    io.reactivex.functions.Consumer<Any> {
    override fun accept(o: Any) {
        val pair = o as CoverVideoPair
        fragment.feedViewModel.currentFeed = pair.feedPb.toFeed().also {
            it.coverPath = pair.coverPath
            it.videoPath = pair.videoPath
        }
        // The safe call skips the push while no subscriber has set the emitter yet.
        fragment.positionSubject?.onNext(0)
    }
}
