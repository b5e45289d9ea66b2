/*
 * Passes a group info update event only when getGroupId() equals the settings fragment's current
 * groupId.
 */
package com.maverick.group.fragment

import com.maverick.base.event.group.GroupInfoUpdateEvent
import io.reactivex.functions.Predicate

class GroupSettingInfoUpdateFilter(val fragment :GroupSettingFragment): Predicate<GroupInfoUpdateEvent> {
    override fun test(t: GroupInfoUpdateEvent): Boolean {
        return fragment.run {
            t.getGroupId() == groupId
        }
    }
}
