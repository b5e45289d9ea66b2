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
}
