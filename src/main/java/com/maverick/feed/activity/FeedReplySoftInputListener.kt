package com.maverick.feed.activity

import com.maverick.base.event.DisplaySoftInputEvent
import io.reactivex.functions.Consumer

/**
 * Forwards keyboard visibility events to the reply screen; it acts only on hide events and ignores
 * show events.
 */
class FeedReplySoftInputListener (private val activity: FeedReplyActivity) : Consumer<DisplaySoftInputEvent> {
    override fun accept(t: DisplaySoftInputEvent) {
        // leave the reply screen once the soft keyboard is hidden
        if (!t.display) {
            activity.finishAfterTransition()
        }
    }
}
