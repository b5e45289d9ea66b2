/*
 * Lets DiffUtil compare two snapshots of BaseListItem lists, matching rows by type and key and
 * then checking their contents with equals.
 */
package com.maverick.home.manager

import androidx.recyclerview.widget.DiffUtil
import app.home.item.BaseListItem

class ListDiffCallback constructor(
    val oldList: List<BaseListItem>,
    val newList: List<BaseListItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Both the runtime class and the key must match, so items of different types that share a
        // key count as different rows.
        return oldItem::class == newItem::class && oldItem.key == newItem.key
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // This relies on BaseListItem equality, so a changed field only shows up if equals
        // compares it.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
