/*
 * Ends the load-more animation when a page request fails; the error itself is dropped.
 */
package com.maverick.room_ui.fragment

import com.scwang.smart.refresh.layout.api.RefreshLayout

class LoadMoreErrorListener(private val refreshLayout: RefreshLayout) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        refreshLayout.finishLoadMore()
    }
}
