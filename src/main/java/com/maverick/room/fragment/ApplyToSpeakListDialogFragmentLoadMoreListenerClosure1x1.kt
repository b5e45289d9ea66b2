/*
 * Ends the load-more spinner when a request for the next page of speak applications fails.
 */
package com.maverick.room.fragment

import com.scwang.smart.refresh.layout.api.RefreshLayout

class ApplyToSpeakListDialogFragmentLoadMoreListenerClosure1x1(private val refreshLayout: RefreshLayout): (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        refreshLayout.finishLoadMore()
    }
}
