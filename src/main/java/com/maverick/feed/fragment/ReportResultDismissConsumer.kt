package com.maverick.feed.fragment

import com.maverick.base.event.ReportResultEvent
import io.reactivex.functions.Consumer as e_2

class ReportResultDismissConsumer(private val fragment: FeedFragment) : e_2<ReportResultEvent> {
    override fun accept(event: ReportResultEvent) {
        // Safe-call: does nothing when no loading dialog is currently held.
        fragment.loadingDialog?.dismiss()
    }
}
