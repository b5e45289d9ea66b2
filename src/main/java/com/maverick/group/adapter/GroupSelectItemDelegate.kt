/*
 * Finds the row that an updated list item replaces, by the item's kind, and hands that index to
 * the inherited updateItemAt.
 */
package com.maverick.group.adapter

import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import com.maverick.common.group.viewmodel.EmptyItem
import com.maverick.common.group.viewmodel.GroupMemberItem
import com.maverick.common.group.viewmodel.GroupSelectUserItem
import com.maverick.common.group.viewmodel.ListItem
import com.maverick.common.group.viewmodel.SectionItem

class GroupSelectItemDelegate : BaseItemOperationsDelegate<ListItem, GroupSelectAdapter>() {

    override fun updateItem(item: ListItem) {
        if (item is GroupMemberItem) {
            // A GroupMemberItem always replaces the first row.
            updateItemAt(0, item)
        } else if (item is EmptyItem) {

            val index = items.indexOfFirst {
                it is EmptyItem
            }
            updateItemAt(index, item)
        } else if (item is SectionItem) {
            // A SectionItem replaces whatever row is last.
            updateItemAt(items.lastIndex, item)
        } else {
            // Any item outside the other three kinds must be a GroupSelectUserItem, or the cast
            // throws; it is matched by uid, not by equality.
            val model = item as GroupSelectUserItem
            val index = items.indexOfFirst {
                (it is GroupSelectUserItem) && it.getUid() == model.getUid()
            }
            updateItemAt(index, item)
        }
    }
}
