package app.loadmore

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The footer shown under a load-more list: its layout, and the view that stands for each load
 * state inside it. DefaultLoadMoreFactoryHolder keeps the instance new loaders use.
 */
abstract class LoadMoreView {

    /** The whole footer row. */
    abstract fun getRootView(holder: BaseViewHolder): View

    /** Shown when everything is loaded and the footer should go away. */
    abstract fun getLoadMoreEndGoneId(holder: BaseViewHolder): View

    /** Shown when the last load failed; a tap loads again. */
    abstract fun getLoadFailId(holder: BaseViewHolder): View

    /** Shown while a load runs. */
    abstract fun getLoadingViewId(holder: BaseViewHolder): View

    /** Inflates the footer's layout into [group]. */
    abstract fun getLayoutId(group: ViewGroup): View
}
