/*
 * Keeps a list of room elements in step with its adapter, matching elements by elementId and
 * sending the adapter a notify call after each change.
 */
package com.maverick.room_ui.delegate

import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import com.maverick.common.room.data.room_elements.RoomElement

@Suppress("UNCHECKED_CAST")
open class RoomItemDelegate<D : BaseAdapter<RoomElement>> : BaseItemOperationsDelegate<RoomElement, D>() {

    override fun removeItem(item: RoomElement) {
        // Only the first element with this id is found; no match gives -1, which removeItemAt
        // ignores.
        val index = items.indexOfFirst { it.elementId == item.elementId }
        removeItemAt(index)
    }

    override fun addItems(position: Int, data: List<RoomElement>) {
        // addAll returns false for an empty list, so nothing is refreshed then.
        if ((items).addAll(position, data)) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun addItemsWithDedup(position: Int, data: List<RoomElement>) {
        // No deduplication happens here; repeated elements are added just as addItems adds them.
        addItems(position, data)
    }

    override fun insertItemAt(position: Int, item: RoomElement) {
        // A negative position is ignored, while a position past the end throws.
        if (position >= 0) {
            (items).add(position, item)
            adapter.notifyItemInserted(position)
        }
    }

    override fun updateItem(item: RoomElement) {
        // A missing id gives -1, which is passed on unchanged to updateItemAt.
        val index = items.indexOfFirst { it.elementId == item.elementId }
        updateItemAt(index, item)
    }

    override fun removeItemAt(position: Int) {
        if (position >= 0) {
            (items).removeAt(position)
            adapter.notifyItemRemoved(position)
        }
    }

}
