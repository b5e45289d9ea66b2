/*
 * Each emitted count, whatever its value, logs a debug line and asks the feed view model to
 * refresh(false).
 */
package com.maverick.feed.fragment

import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

class RefreshEmitterConsumer(private val fragment: FeedFragment) : Consumer<Int> {
    override fun accept(count: Int) {
        LogUtil.debug("refreshEmitter=====>")
        fragment.feedViewModel.refresh(false)
    }
}
