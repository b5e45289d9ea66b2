package com.maverick.common.utils.helper

class LoadMoreHelper(private val listener: OnLoadMoreListener) {
    var threshold = 10

    var enabled = true

    var itemCount = 0

    // Requests more data once the index reaches `threshold` items before the end of a non-empty list
    fun checkLoadMore(curIdx: Int, totalCount: Int) {
        // For example, with totalCount 30 and threshold 10 this fires at index 19. Any list of 11
        // items or fewer fires at index 0. The check is an equality, so it fires only when that
        // exact index is reported.
        val visibleThreshold = totalCount - 1 - threshold
        if (enabled && curIdx == visibleThreshold.coerceAtLeast(0) && itemCount != 0) {
            listener.onLoadMore()
        }
    }
}
