/*
 * Generic contract for holding items: a readable list plus add and remove operations.
 */
package com.maverick.base.util

interface ItemRegistry<T> {
    val items: List<T>
    fun addItem(item: T)
    fun removeItem(item: T)
}
