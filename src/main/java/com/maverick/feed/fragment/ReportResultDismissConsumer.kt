/*
 * A ReportResultEvent closes the feed fragment's loading dialog if one is set; the event's
 * contents are not read.
 */
package com.maverick.feed.fragment

import com.maverick.base.event.ReportResultEvent
import io.reactivex.functions.Consumer

class ReportResultDismissConsumer(private val fragment: FeedFragment) : Consumer<ReportResultEvent> {
    override fun accept(event: ReportResultEvent) {
        fragment.loadingDialog?.dismiss()
    }
}
