/*
 * Keeps `items` and the adapter in step: each edit changes the list first, then sends the matching
 * adapter notification, and remove and update locate items by elementId.
 */
package app.medialist.delegate

import com.maverick.base.modules.medialist.MediaElement
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import com.maverick.medialist.adapter.MediaListAdapter

open class MediaOperationsDelegate : BaseItemOperationsDelegate<MediaElement, MediaListAdapter>() {

    /**
     * index 要插入列表的位置
     */
    override fun insertItemAt(index: Int, item: MediaElement) {
        // A negative index is a silent no-op, so nothing is inserted or notified.
        if (index >= 0) {
            items.add(index, item)
            adapter.notifyItemInserted(index)
        }
    }

    override fun addItems(index: Int, data: List<MediaElement>) {
        // addAll returns false for an empty list, so no refresh is sent then.
        if (items.addAll(index, data)) {
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Goes straight to addItems with no elementId comparison.
     */
    override fun addItemsWithDedup(index: Int, data: List<MediaElement>) {
        addItems(index, data)
    }

    override fun removeItem(item: MediaElement) {
        var size = items.size
        var index = -1
        // Takes the first matching elementId, e.g. ids [a, b, c] and b give index 1; no match
        // leaves -1, which removeItemAt ignores.
        for (i in 0 until size) {
            if (items[i].elementId == item.elementId) {
                index = i
                break
            }
        }
        removeItemAt(index)
    }

    override fun updateItem(item: MediaElement) {
        var size = items.size
        var index = -1
        for (i in 0 until size) {
            if (items[i].elementId == item.elementId) {
                index = i
                break
            }
        }
        updateItemAt(index, item)
    }

    override fun removeItemAt(index: Int) {
        if (index >= 0) {
            items.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }

}
