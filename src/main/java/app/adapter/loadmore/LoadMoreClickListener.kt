package app.adapter.loadmore

import android.view.View

import com.chad.library.adapter.base.loadmore.LoadMoreStatus

/**
 * click listener for [LoadMoreLoader]
 * when load more failed or completed, click to load more.
 */
class LoadMoreClickListener(val loadMoreModule: LoadMoreLoader) :
    View.OnClickListener {
    /**
     * Loading starts again only from Fail or Complete, so a tap while Loading or after End cannot
     * start a second load.
     */
    override fun onClick(v: View?) {
        when (loadMoreModule.loadMoreStatus) {
            LoadMoreStatus.Fail -> {
                loadMoreModule.loadMore()
            }
            LoadMoreStatus.Complete -> {
                loadMoreModule.loadMore()
            }
            LoadMoreStatus.Loading,
            LoadMoreStatus.End -> {
                //no op
            }
        }
    }

}
