package app.feed.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class FeedLoadingViewHolder(parent: ViewGroup, context: Context = parent.context, val containerView: View = LayoutInflateUtil.inflate2(
        parent, R.layout.item_feed_loading, parent, false,"<init>"))
    : BaseViewHolder(containerView) {

    init {


        // Stores the holder on its view so it can be found from the item view.
        itemView.tag = this
    }
}
