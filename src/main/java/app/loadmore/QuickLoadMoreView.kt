/*
 * Maps a load-more footer's states to views by inflating one layout, brvah_quick_view_load_more.
 * The complete, end, fail and loading views are then looked up by id in the holder built on it.
 */
package app.loadmore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.maverick.lobby.R

class QuickLoadMoreView : LoadMoreView() {
    override fun getRootView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadMoreEndGoneId(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_end_view)
    }

    override fun getLoadFailId(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

    override fun getLoadingViewId(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    /**
     * The footer is inflated detached from group, which only supplies the layout params.
     */
    override fun getLayoutId(group: ViewGroup): View {
        return LayoutInflater.from(group.context).inflate(R.layout.brvah_quick_view_load_more, group, false)
    }

}
