/*
 * Holds the LoadMoreView that each new LoadMoreLoader takes when it is constructed.
 */
package app.adapter.loadmore

import app.loadmore.LoadMoreView
import app.loadmore.QuickLoadMoreView

/**
 * 默认LoadMoreView实例
 */
object DefaultLoadMoreFactoryHolder {

    var factory: LoadMoreView = QuickLoadMoreView()

}
