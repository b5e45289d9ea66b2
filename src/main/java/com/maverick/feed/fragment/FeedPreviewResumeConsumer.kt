package com.maverick.feed.fragment

import com.maverick.base.event.ReportResultEvent
import io.reactivex.functions.Consumer as e_2

class FeedPreviewResumeConsumer(private val fragment: FeedPreviewFragment) : e_2<ReportResultEvent> {
    override fun accept(event: ReportResultEvent) {
        // Playback resumes after any report result, whatever its outcome.
        fragment.playController.videoDelegate.relationAssist.resume()
    }
}
