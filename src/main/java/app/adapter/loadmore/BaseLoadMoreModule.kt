/*
 * Connects a BaseQuickAdapter to load-more handling. The module registers itself as the listener
 * of its own LoadMoreHelper. Each callback hands off to a LoadMoreLoader built on the same
 * adapter, but only while this module's loadMoreEnabled is true.
 */
package app.adapter.loadmore

import androidx.recyclerview.widget.RecyclerView

import com.maverick.common.utils.helper.LoadMoreHelper
import com.maverick.common.utils.helper.OnLoadMoreListener

import com.chad.library.adapter.base.BaseQuickAdapter

open class BaseLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>) : OnLoadMoreListener {
    protected val adapter: BaseQuickAdapter<*, *> = baseQuickAdapter
    var loadMoreHelper: LoadMoreHelper = LoadMoreHelper(this)
    var loadMoreLoader: LoadMoreLoader = LoadMoreLoader(adapter)

    /**
     * This flag is separate from LoadMoreLoader.loadMoreEnabled, and only this one gates
     * onLoadMore.
     */
    var loadMoreEnabled = true

    // LoadMoreHelper reports that the list is near its end: the loader takes over while enabled.
    override fun onLoadMore() {
        if (loadMoreEnabled) {
            loadMoreLoader.loadMore()
        }
    }


    /**
     * Turns an adapter row into a data index by subtracting the header rows; for example, row 3
     * with 1 header gives 2.
     */
    protected fun getViewHolderPosition(holder: RecyclerView.ViewHolder): Int {
        return holder.adapterPosition - adapter.headerLayoutCount
    }

    protected fun isValidPosition(position: Int): Boolean {
        val valid = (position >= 0 && position < adapter.data.size)
        return valid
    }

    companion object
}
