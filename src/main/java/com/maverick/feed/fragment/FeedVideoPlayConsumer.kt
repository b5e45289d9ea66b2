/*
 * On a FeedVideoPlayEvent, dismisses any loading dialog, then resumes the video when goPlay is
 * true and pauses it otherwise.
 */
package com.maverick.feed.fragment

import com.maverick.base.event.FeedVideoPlayEvent

class FeedVideoPlayConsumer(private val fragment: FeedFragment) : io.reactivex.functions.Consumer<Any> {
    override fun accept(o: Any) {
        val event = o as FeedVideoPlayEvent
        fragment.loadingDialog?.dismiss()
        if (event.goPlay) {
            fragment.videoPlayController.resumeVideo()
        } else {
            fragment.videoPlayController.pauseVideo()
        }
    }
}
