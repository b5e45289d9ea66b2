/*
 * Carries out item edits for a BaseAdapter. bindTo must run first; then each operation edits
 * adapter.items directly and sends the matching change notice.
 */
package com.maverick.base.widget.adapter

abstract class BaseItemOperationsDelegate<T : Any , D: BaseAdapter<T>> {

    /**
     * Read through the adapter on each access, so a replaced adapter.items list is picked up.
     */
    val items get() = adapter.items

    lateinit var adapter :D

    fun bindTo(adapter: D) {
        this.adapter = adapter
    }

    open fun updateItemAt(index: Int, item: T) {
        if(index >= 0) {
            items[index] = item
            adapter.notifyItemChanged(index)
        }
    }

    open fun removeItem(item: T) {
    }

    open fun addItems(index: Int, data: List<T>) {
        // addAll returns false for an empty list, so nothing is notified; an index past items.size
        // throws.
        val success = items.addAll(index, data)
        if(success) {
            adapter.notifyDataSetChanged()
        }
    }

    open fun addItemsWithDedup(index: Int, data: List<T>) {
        addItems(index, data)
    }

    open fun insertItemAt(index: Int, item: T) {
        if(index >= 0) {
            items.add(index, item)
            adapter.notifyItemInserted(index)
        }
    }

    open fun updateItem(item: T) {
    }

    open fun removeItemAt(index: Int) {
        if(index >= 0) {
            items.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }
}
