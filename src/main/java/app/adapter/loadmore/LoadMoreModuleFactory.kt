/*
 * Lets callers decide how a BaseLoadMoreModule is built for a given adapter.
 */
package app.adapter.loadmore

import com.chad.library.adapter.base.BaseQuickAdapter

interface LoadMoreModuleFactory {
    fun createLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule
}
