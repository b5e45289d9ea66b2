/*
 * Tells DiffUtil how to match and compare two lists of MorePartyListItem rows, so only the rows
 * that changed are updated.
 */
package com.maverick.home.manager

import androidx.recyclerview.widget.DiffUtil
import app.home.item.MorePartyListItem

class HomeItemDiffCallback(
    val oldList: List<MorePartyListItem>, val newList: List<MorePartyListItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Relies on the item's equals; a false result makes DiffUtil rebind the row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        var oldItem = oldList[oldItemPosition]
        var newItem = newList[newItemPosition]
        // The same sourceId on different item classes counts as different rows, so DiffUtil treats
        // it as a remove plus an insert.
        return oldItem::class == newItem::class && oldItem.sourceId == newItem.sourceId
    }
}
