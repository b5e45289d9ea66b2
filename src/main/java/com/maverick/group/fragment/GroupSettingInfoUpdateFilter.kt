package com.maverick.group.fragment

import com.maverick.base.event.group.GroupInfoUpdateEvent
import io.reactivex.functions.Predicate as g_2

/**
 * Passes only info updates for this fragment's group.
 */
class GroupSettingInfoUpdateFilter(val fragment :GroupSettingFragment): g_2<GroupInfoUpdateEvent> {
    override fun test(t: GroupInfoUpdateEvent): Boolean {
        return fragment.run {
            t.getGroupId() == groupId
        }
    }
}
