/*
 * Each ReportResultEvent makes the preview call resume on the relationAssist held by its play
 * controller's video delegate.
 */
package com.maverick.feed.fragment

import com.maverick.base.event.ReportResultEvent
import io.reactivex.functions.Consumer

class FeedPreviewResumeConsumer(private val fragment: FeedPreviewFragment) : Consumer<ReportResultEvent> {
    override fun accept(event: ReportResultEvent) {
        fragment.playController.videoDelegate.relationAssist.resume()
    }
}
