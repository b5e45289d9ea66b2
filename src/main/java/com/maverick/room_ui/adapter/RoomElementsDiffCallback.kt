/*
 * Tells DiffUtil how two room element lists differ. Rows match when they share both runtime class
 * and elementId, and matched rows count as unchanged when equals holds.
 */
package com.maverick.room_ui.adapter

import com.maverick.common.room.data.room_elements.RoomElement

import androidx.recyclerview.widget.DiffUtil

class RoomElementsDiffCallback(
    val oldList: List<RoomElement>,
    val newList: List<RoomElement>
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Different element subclasses with the same elementId count as distinct, so such a change
        // becomes a remove plus an insert.
        return oldList[oldItemPosition]::class == newList[newItemPosition]::class
                && oldList[oldItemPosition].elementId == newList[newItemPosition].elementId
    }

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }


}
