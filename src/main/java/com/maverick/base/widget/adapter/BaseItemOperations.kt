package com.maverick.base.widget.adapter

/**
 * List edits an adapter offers (each also notifies the list); BaseItemOperationsDelegate carries
 * them out on the adapter's items, so an adapter can implement this "by" its delegate.
 */
interface BaseItemOperations<T> {
    fun updateItemAt(index: Int, item: T)
    fun removeItem(item: T)
    fun addItems(index: Int, data: List<T>)
    fun addItemsWithDedup(index: Int, data: List<T>)
    fun insertItemAt(index: Int, item: T)
    fun updateItem(item: T)
    fun removeItemAt(index: Int)
}
