/*
 * Tracks a load-more status for one adapter. loadMore ignores calls while the status is Loading.
 * Otherwise it marks Loading, asks the adapter to redraw the load-more row, and posts a
 * LoadMoreRunnable to the attached RecyclerView, if there is one, so the follow-up runs on a later
 * main-loop pass.
 */
package app.adapter.loadmore

import app.loadmore.LoadMoreView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus

open class LoadMoreLoader(val adapter: BaseQuickAdapter<*, *>) {
    var loadMoreStatus: LoadMoreStatus = LoadMoreStatus.Complete
    private var loadMoreView: LoadMoreView = DefaultLoadMoreFactoryHolder.factory
    var loadMoreEnabled: Boolean = true

    /**
     * Row after all headers, data and footers, e.g. 1 + 10 + 1 gives 12; -1 when the adapter shows its
     * empty view.
     */
    val loadMoreViewPosition: Int
        get() = if (adapter.hasEmptyView()) -1 else adapter.headerLayoutCount + adapter.data.size + adapter.footerLayoutCount

    fun loadMore() {
        // This guard means a repeated tap or scroll callback during Loading posts nothing further.
        if (loadMoreStatus == LoadMoreStatus.Loading) {
            return
        }
        loadMoreStatus = LoadMoreStatus.Loading
        adapter.notifyItemChanged(loadMoreViewPosition)

        loadMoreStatus = LoadMoreStatus.Loading
        val recyclerView = adapter.recyclerViewOrNull
        recyclerView?.post(LoadMoreRunnable(this))
    }
}
