/*
 * Lets callers decide how a LoadMoreLoader is built for a given adapter.
 */
package app.adapter.loadmore

import com.chad.library.adapter.base.BaseQuickAdapter

interface LoadMoreLoaderFactory {
    fun createLoadMoreLoader(adapter: BaseQuickAdapter<*, *>): LoadMoreLoader
}
