/*
 * Sorts group items by lastActiveTimestamp in descending order. For example, 200 comes before 100.
 */
package com.maverick.home.manager

import app.home.item.GroupRecentListItem

class ItemScoreComparator : Comparator<GroupRecentListItem> {
    override fun compare(o1: GroupRecentListItem, o2: GroupRecentListItem): Int {
        return compareValues(o2.lastActiveTimestamp, o1.lastActiveTimestamp)
    }
}
