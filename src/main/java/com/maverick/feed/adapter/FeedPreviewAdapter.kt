/*
 * Shows Feed previews using a single view type, FeedPreviewViewHolder. Callers assign onFeedClick,
 * onProgressChanged and onRetry. Each new holder is wrapped in a FeedPreviewHolderHelper, which
 * relays its tap and drag-progress events to those callbacks. Mutations are forwarded to the
 * delegate bound at construction.
 */
package com.maverick.feed.adapter

import android.view.ViewGroup
import app.feed.viewholder.FeedPreviewViewHolder
import com.maverick.base.entity.feed.Feed
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.feed.delegate.FeedPreviewHolderHelper

class FeedPreviewAdapter(private val itemDecorations: BaseItemOperationsDelegate<Feed, FeedPreviewAdapter> = FeedPreviewItemDelegate()) : BaseAdapter<Feed>() {

    var onFeedClick: ((feed: Feed) -> Unit)? = null
    var onProgressChanged: ((pos: Float) -> Unit)? = null
    var onRetry:(()-> Unit)? = null

    init {
        itemDecorations.bindTo(this)
    }

    override fun insertItemAt(pos: Int, t: Feed) {
        return itemDecorations.insertItemAt(pos, t)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is FeedPreviewViewHolder -> {
                val item = getItem(position) as Feed
                holder.bindFeed(item, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // onRetry and onFeedClick are read once here and passed by value, so a holder created
        // before a callback is assigned keeps the value it was built with. The helper lambdas
        // below read the properties only when they fire, so they see later assignments.
        return FeedPreviewViewHolder(parent, onRetry, onFeedClick).also {
            FeedPreviewHolderHelper(it).also { helper ->
                helper.onTapCallback = {
                    onRetry?.invoke()
                }
                // Drag progress arrives as a Float and is passed on unchanged, or dropped while
                // onProgressChanged is null.
                helper.onDragProgressListener = { progress ->
                    onProgressChanged?.invoke(progress)
                }
                // drag state changes are ignored
                helper.onDragStateListener = {

                }
            }
        }
    }

    override fun removeItem(t: Feed) {
        return itemDecorations.removeItem(t)
    }

    override fun removeItemAt(pos: Int) {
        return itemDecorations.removeItemAt(pos)
    }

    override fun updateItem(t: Feed) {
        return itemDecorations.updateItem(t)
    }

    override fun updateItemAt(pos: Int, t: Feed) {
        return itemDecorations.updateItemAt(pos, t)
    }

    override fun addItems(pos: Int, data: List<Feed>, ) {
        return itemDecorations.addItems(pos, data)
    }

    override fun addItemsWithDedup(pos: Int, data: List<Feed>) {
        return itemDecorations.addItemsWithDedup(pos, data)
    }
}
