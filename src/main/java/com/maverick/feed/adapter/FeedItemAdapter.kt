/*
 * Renders the main feed list. Each FeedItem subtype is mapped to an integer view type, and each
 * view type to a view holder; the holders that show feed content also receive the shared click
 * listener. List changes are forwarded to an operations delegate bound in init. Bind positions,
 * item counts and scroll states are passed to scrollTracker, a LoadMoreHelper built from the
 * hosting fragment.
 */
package com.maverick.feed.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed.item.FeedCardItem
import app.feed.item.FeedEmptyItem
import app.feed.item.FeedErrorItem
import app.feed.item.FeedFooterItem
import app.feed.item.FeedHeaderItem
import app.feed.item.FeedItem
import app.feed.item.FeedLoadingItem
import app.feed.item.FeedRetryItem
import app.feed.item.FeedSpacerItem
import app.feed.item.FeedTimelineItem
import app.feed.viewholder.FeedAddFriendsViewHolder
import app.feed.viewholder.FeedLoadEndViewHolder
import app.feed.viewholder.FeedLoadingViewHolder
import app.feed.viewholder.FeedShareViewHolder
import app.feed.viewholder.FeedVideoViewHolder
import app.feed.viewholder.MemoriesViewHolder
import app.feed.viewholder.MyHeadViewHolder
import app.feed.viewholder.VideoTitleViewHolder
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.adapter.SpaceViewHolder
import com.maverick.common.utils.helper.LoadMoreHelper
import com.maverick.feed.delegate.FeedItemClickListener
import com.maverick.feed.fragment.FeedFragment

class FeedItemAdapter(fragment: FeedFragment, private val feedClickListener: FeedItemClickListener, private val itemDecorations: BaseItemOperationsDelegate<FeedItem, FeedItemAdapter> = FeedItemDelegate()) : BaseAdapter<FeedItem>() {

    companion object {
    }

    /**
     * Shared by the scroll listener and onBindViewHolder, and internal so other code in the module
     * can reach it.
     */
    internal val scrollTracker = LoadMoreHelper(fragment)

    init {
        itemDecorations.bindTo(this)
    }

    /**
     * The codes returned here must match the cases in onCreateViewHolder. For example, a
     * FeedTimelineItem yields 4, which builds a FeedVideoViewHolder, and a FeedLoadingItem yields
     * 0, which builds a SpaceViewHolder. Any other FeedItem subtype throws IllegalStateException.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is FeedHeaderItem -> 1
            is FeedSpacerItem -> 2
            is FeedRetryItem -> 3
            is FeedTimelineItem -> 4
            is FeedEmptyItem -> 5
            is FeedFooterItem -> 6
            is FeedErrorItem -> 7
            is FeedLoadingItem -> 0
            is FeedCardItem -> 8
            else -> throw IllegalStateException("invalid item type")
        }

    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // The listener writes each new scroll state into scrollTracker.itemCount before calling
        // the base handler.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollTracker.itemCount = newState
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    override fun insertItemAt(pos: Int, t: FeedItem) {
        return itemDecorations.insertItemAt(pos, t)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The load-more check uses the holder's layout position and the current item count, and it
        // runs for every holder, including those that bind no data below.
        val pos = holder.layoutPosition
        scrollTracker.checkLoadMore(pos, itemCount)
        // Each cast holds because each holder is built from only one view type: MyHeadViewHolder
        // from 1 (FeedHeaderItem), FeedVideoViewHolder from 4 (FeedTimelineItem) and
        // FeedShareViewHolder from 8 (FeedCardItem).
        when (holder) {
            is MyHeadViewHolder -> {
                holder.bindData(items[position] as FeedHeaderItem, position)
            }
            is FeedVideoViewHolder -> {
                holder.bind(items[position] as FeedTimelineItem, position)
            }
            is MemoriesViewHolder -> {
                // MemoriesViewHolder, built for a FeedSpacerItem, receives only the position and
                // no item.
                holder.bindTo(position)
            }
            is FeedShareViewHolder -> {
                holder.bindData(items[position] as FeedCardItem, position)
            }
        }
    }

    /**
     * Holders that show feed content get feedClickListener, and an unknown code throws
     * IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> SpaceViewHolder(parent)
            1 -> MyHeadViewHolder(parent)
            2 -> MemoriesViewHolder(parent)
            3 -> VideoTitleViewHolder(parent)
            4 -> FeedVideoViewHolder(parent, feedClickListener = feedClickListener)
            5 -> FeedAddFriendsViewHolder(parent)
            6 -> FeedLoadingViewHolder(parent)
            7 -> FeedLoadEndViewHolder(parent)
            8 -> FeedShareViewHolder(parent, feedClickListener = feedClickListener)
            else -> throw IllegalStateException("unknown view type")
        }
    }

    /**
     * Every mutation goes through the delegate bound in init instead of changing items directly.
     */
    override fun removeItem(t: FeedItem) {
        return itemDecorations.removeItem(t)
    }

    override fun removeItemAt(pos: Int) {
        return itemDecorations.removeItemAt(pos)
    }

    override fun updateItem(t: FeedItem) {
        return itemDecorations.updateItem(t)
    }

    override fun updateItemAt(pos: Int, t: FeedItem) {
        return itemDecorations.updateItemAt(pos, t)
    }

    override fun addItems(pos: Int, data: List<FeedItem>, ) {
        return itemDecorations.addItems(pos, data)
    }

    override fun addItemsWithDedup(pos: Int, data: List<FeedItem>) {
        return itemDecorations.addItemsWithDedup(pos, data)
    }
}
