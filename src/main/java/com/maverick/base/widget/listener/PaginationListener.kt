package com.maverick.base.widget.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled forward to within [loadItemsThreshold] items of
 * its end, unless a load is already running.
 */
abstract class PaginationListener(
    private val layoutManager: LinearLayoutManager,
    private val loadItemsThreshold: Int = DEFAULT_LOAD_ITEMS_THRESHOLD
) : RecyclerView.OnScrollListener() {

    abstract fun isLoading(): Boolean

    abstract fun loadItemsForward()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only forward scrolling (down, or right for horizontal lists) can reach the end.
        if (dy <= 0 && dx <= 0) return
        if (isLoading()) return
        val totalItemCount = layoutManager.itemCount
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (totalItemCount > 0 && lastVisible >= totalItemCount - 1 - loadItemsThreshold) {
            loadItemsForward()
        }
    }

    companion object {
        const val DEFAULT_LOAD_ITEMS_THRESHOLD = 3
    }
}
