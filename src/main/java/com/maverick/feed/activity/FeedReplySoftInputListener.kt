package com.maverick.feed.activity

import com.maverick.base.event.DisplaySoftInputEvent
import io.reactivex.functions.Consumer as e_2

/**
 * Forwards keyboard visibility events to the reply screen; it acts only on hide events and ignores
 * show events.
 */
class FeedReplySoftInputListener (private val activity: FeedReplyActivity) : e_2<DisplaySoftInputEvent> {
    override fun accept(t: DisplaySoftInputEvent) {
        // leave the reply screen once the soft keyboard is hidden
        if (!t.display) {
            activity.finishAfterTransition()
        }
    }
}
