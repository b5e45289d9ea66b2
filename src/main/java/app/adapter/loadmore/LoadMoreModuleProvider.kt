/*
 * Open base type, created per adapter, that LoadMoreProviderFactory returns.
 */
package app.adapter.loadmore

import com.chad.library.adapter.base.BaseQuickAdapter

open class LoadMoreModuleProvider(baseQuickAdapter: BaseQuickAdapter<*, *>) {

}
