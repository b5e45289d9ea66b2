/*
 * Holds a mutable items list for a lifecycle-aware RecyclerView adapter and sends RecyclerView
 * change notices when the list is edited through these methods. Several operations are open no-ops
 * that take effect only when a subclass overrides them.
 */
package com.maverick.base.widget.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T : Any> : LifecycleRecyclerViewAdapter<BaseViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    var items = mutableListOf<T>()

    open fun updateItemAt(index: Int, item: T) {

    }

    open fun removeItemAt(index: Int) {
        // Indexes out of range, whether negative or too large, are ignored without error.
        if (index in 0 until items.size) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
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
        notifyItemRangeInserted(lastPosition, data.size)
    }

    open fun updateItem(index: Int, item: T) {
        // Only negative indexes are skipped; an index at or past items.size throws from the list.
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
