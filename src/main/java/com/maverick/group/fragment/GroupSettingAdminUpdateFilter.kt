package com.maverick.group.fragment

import com.maverick.base.event.group.GroupAdminInfoUpdateEvent
import io.reactivex.functions.Predicate as g_2

/**
 * Drops admin updates that belong to other groups.
 */
class GroupSettingAdminUpdateFilter(val fragment :GroupSettingFragment): g_2<GroupAdminInfoUpdateEvent> {
    override fun test(t: GroupAdminInfoUpdateEvent): Boolean {
        return fragment.run {
            t.groupId == groupId
        }
    }
}
