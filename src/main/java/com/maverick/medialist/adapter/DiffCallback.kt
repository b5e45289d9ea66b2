/*
 * Compares two media element lists for DiffUtil. Two positions hold the same item only when the
 * class and the elementId both match, and their contents match when the elements are equal.
 */
package com.maverick.medialist.adapter

import androidx.recyclerview.widget.DiffUtil
import com.maverick.base.modules.medialist.MediaElement

class DiffCallback(private val oldList: List<MediaElement>, private val newList: List<MediaElement>): DiffUtil.Callback() {
    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition] == newList[newItemPosition]


    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Different classes never match, even when the elementId is the same.
        return if (oldItem::class == newItem::class) {
            oldItem.elementId == newItem.elementId
        } else {
            false
        }
    }

}
