package app.adapter.loadmore

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.o_2

import app.helper.LoadMoreHelper

import com.chad.library.adapter.base.BaseQuickAdapter

open class BaseLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>) {
    protected val adapter: BaseQuickAdapter<*, *> = baseQuickAdapter
    var loadMoreHelper: LoadMoreHelper = LoadMoreHelper(this)
    var loadMoreLoader: o_2 = o_2(loadMoreHelper)

    var loadMoreEnabled = true


    /**
     * Turns an adapter position into a data index by removing header rows, e.g. adapterPosition 3
     * with 1 header gives 2.
     */
    protected fun getViewHolderPosition(holder: RecyclerView.ViewHolder): Int {
        return holder.adapterPosition - adapter.headerLayoutCount
    }

    /**
     * True only for indices inside data; header rows and -1 positions give negatives and fail.
     */
    protected fun isValidPosition(position: Int): Boolean {
        val valid = (position >= 0 && position < adapter.data.size)
        return valid
    }

    companion object
}
