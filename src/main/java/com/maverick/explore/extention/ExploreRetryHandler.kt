/*
 * Acts as an RxJava consumer that calls the fragment's refreshMyHead for each head-refresh event,
 * ignoring what the event carries.
 */
package com.maverick.explore.extention

import app.event.HeadRefreshEvent
import com.maverick.explore.fragment.ExploreFragment

class ExploreRetryHandler(@JvmField val fragment: ExploreFragment) : io.reactivex.functions.Consumer<HeadRefreshEvent> {
    override fun accept(event: HeadRefreshEvent) {
        fragment.refreshMyHead()
    }
}
