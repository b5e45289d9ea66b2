/*
 * Removes an item by matching url rather than identity, so only the first item with that url goes;
 * with no match, index -1 is passed on.
 */
package com.maverick.album.adapter

import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import com.maverick.base.widget.adapter.ItemOperations
import media.edit.MediaToEdit

class MediaEditOperations :
        BaseItemOperationsDelegate<MediaToEdit, MediaEditAdapter>(), ItemOperations<MediaToEdit> {

    override fun removeItem(item: MediaToEdit) {
        removeItemAt(items.indexOfFirst {
            it.url == item.url
        })
    }
}
