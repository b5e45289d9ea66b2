package com.maverick.base.manager.group

import com.maverick.base.database.entity.Group

/**
 * Order of the group list: pinned groups first, then the group with the latest message, then the
 * server order (higher sort first).
 */
internal object GroupSortComparator : Comparator<Group> {
    override fun compare(o1: Group, o2: Group): Int {
        if (o1.pin != o2.pin) return if (o1.pin) -1 else 1
        val byTime = o2.lastMsgSentTime.compareTo(o1.lastMsgSentTime)
        if (byTime != 0) return byTime
        return o2.sort.compareTo(o1.sort)
    }
}
