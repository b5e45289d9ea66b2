/*
 * Sorts entries so that the most recent offlineTime comes first, by swapping the arguments.
 */
package com.maverick.home.manager

import com.maverick.home.entity.RecentlyOnline

class RecentlyOnlineComparator : Comparator<RecentlyOnline> {
    override fun compare(aItem: RecentlyOnline, bItem: RecentlyOnline): Int {
        return compareValues(bItem.offlineTime, aItem.offlineTime)
    }
}
