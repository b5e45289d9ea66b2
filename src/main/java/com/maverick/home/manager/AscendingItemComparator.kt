/*
 * Orders list items so that lower priority values come first.
 */
package com.maverick.home.manager

import app.home.item.BaseListItem

class AscendingItemComparator : Comparator<BaseListItem> {
    override fun compare(aItem: BaseListItem, bItem: BaseListItem): Int {
        return compareValues(aItem.priority, bItem.priority)
    }
}
