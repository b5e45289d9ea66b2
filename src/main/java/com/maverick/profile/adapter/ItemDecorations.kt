package com.maverick.profile.adapter

import com.maverick.base.widget.adapter.BaseAdapter

/**
 * Holds an adapter and inserts items into its list.
 */
abstract class ItemDecorations<T: Any, D : BaseAdapter<T>> {

    lateinit var adapter: D

    val items: MutableList<T>
        get() = adapter.items

    open fun addItems(startPos: Int, items: List<T>) {
        // MutableList.addAll returns false for an empty list, so an empty insert skips the
        // refresh; a startPos outside 0..size throws.
        if (this.items.addAll(startPos, items)) {
            adapter.notifyDataSetChanged()
        }
    }

    open fun insertItemAt(index: Int, item: T) {
        items.add(index, item)
        adapter.notifyItemInserted(index)
    }

    /** Items not in the list are ignored. */
    open fun removeItem(item: T) {
        val index = items.indexOf(item)
        if (index >= 0) removeItemAt(index)
    }

    /** Out-of-range indices are ignored. */
    open fun removeItemAt(index: Int) {
        if (index in 0 until items.size) {
            items.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }

    /** Replaces the equal item in the list (items not in the list are ignored). */
    open fun updateItem(item: T) {
        updateItem(items.indexOf(item), item)
    }

    /** Out-of-range indices are ignored. */
    open fun updateItem(index: Int, item: T) {
        if (index in 0 until items.size) {
            items[index] = item
            adapter.notifyItemChanged(index)
        }
    }
}
