/*
 * Builds a feed row from item_feed_loading with no binding or clicks; its root view's tag is set
 * to this holder.
 */
package app.feed.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class FeedLoadingViewHolder(parent: ViewGroup, context: Context = parent.context, val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_feed_loading, parent, false))
    : BaseViewHolder(containerView) {

    init {


        itemView.tag = this
    }
}
