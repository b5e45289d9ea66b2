/*
 * Lets callers supply the LoadMoreModuleProvider that is created for a given adapter.
 */
package app.adapter.loadmore

import com.chad.library.adapter.base.BaseQuickAdapter

interface LoadMoreProviderFactory {
    fun createLoadMoreProvider(adapter: BaseQuickAdapter<*, *>): LoadMoreModuleProvider
}
