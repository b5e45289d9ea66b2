package com.maverick.group.fragment

import com.maverick.base.event.group.GroupInfoUpdateEvent
import jf.g_2

/**
 * Passes only update events for this fragment's group; the cast throws for other types.
 */
class GroupInfoUpdateFilter(val fragment: GroupInfoFragment) : g_2 {
    override fun test(o: Any?): Boolean {
        o as GroupInfoUpdateEvent
        return o.groupId == fragment.groupId
    }
}
