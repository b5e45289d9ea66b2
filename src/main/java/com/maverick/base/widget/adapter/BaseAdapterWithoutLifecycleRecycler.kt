/*
 * Same list-backed adapter base as BaseAdapter, but built on a plain RecyclerView.Adapter, so
 * holders get no lifecycle states. Here removeItemAt is also an empty hook, so among these methods
 * only clear, addItems(data) and updateItem(index, item) change items.
 */
package com.maverick.base.widget.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapterWithoutLifecycleRecycler<T : Any> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var recyclerView: RecyclerView
    var items = mutableListOf<T>()

    open fun updateItemAt(index: Int, item: T) {
    }

    open fun removeItemAt(index: Int) {

    }

    open fun addItems(index: Int, data: List<T>) {
    }

    open fun insertItemAt(index: Int, item: T) {
    }

    open fun removeItem(item: T) {
    }

    open fun addItemsWithDedup(index: Int, data: List<T>) {
    }

    open fun updateItem(item: T) {
    }

    open fun clear() {
        items.clear()
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return items.size
    }

    open fun getItem(position: Int): T? {
        return items.getOrNull(position)
    }

    open fun addItems(data: List<T>) {
        val lastPosition = items.size
        items.addAll(data)
        // New items go after the old last position; an empty list sends a range notice with a
        // count of zero.
        notifyItemRangeInserted(lastPosition, data.size)
    }

    open fun updateItem(index: Int, item: T) {
        // Negative indexes are skipped, but an index past the end throws from the list.
        if (index >= 0) {
            items[index] = item
            notifyItemChanged(index)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }
}
