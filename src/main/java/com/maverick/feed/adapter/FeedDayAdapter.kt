/*
 * Shows a list of FeedDayItem rows, each drawn by a MemoriesDayViewHolder. The adapter itself only
 * creates and binds holders. Every insert, remove, update and bulk add is forwarded to the
 * operations delegate, which is bound to this adapter when it is constructed, so the list contents
 * change only through that delegate.
 */
package com.maverick.feed.adapter

import android.view.ViewGroup
import app.feed.item.FeedDayItem
import app.feed.viewholder.MemoriesDayViewHolder
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import com.maverick.base.widget.adapter.BaseViewHolder

class FeedDayAdapter(private val itemDecorations: BaseItemOperationsDelegate<FeedDayItem, FeedDayAdapter> = FeedDayItemDelegate()) : BaseAdapter<FeedDayItem>() {

    init {
        // Binding happens in init so the delegate is attached before any forwarded mutation can
        // reach it.
        itemDecorations.bindTo(this)
    }

    override fun insertItemAt(pos: Int, t: FeedDayItem) {
        return itemDecorations.insertItemAt(pos, t)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is MemoriesDayViewHolder -> {
                // There is one view type, so every position is cast to FeedDayItem, and an item of
                // any other type at that position would throw ClassCastException.
                val item = getItem(position) as FeedDayItem
                holder.bindData(item, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return MemoriesDayViewHolder(parent)
    }

    override fun removeItem(t: FeedDayItem) {
        return itemDecorations.removeItem(t)
    }

    override fun removeItemAt(pos: Int) {
        return itemDecorations.removeItemAt(pos)
    }

    override fun updateItem(t: FeedDayItem) {
        return itemDecorations.updateItem(t)
    }

    override fun updateItemAt(pos: Int, t: FeedDayItem) {
        return itemDecorations.updateItemAt(pos, t)
    }

    override fun addItems(pos: Int, data: List<FeedDayItem>, ) {
        return itemDecorations.addItems(pos, data)
    }

    override fun addItemsWithDedup(pos: Int, data: List<FeedDayItem>) {
        return itemDecorations.addItemsWithDedup(pos, data)
    }
}
