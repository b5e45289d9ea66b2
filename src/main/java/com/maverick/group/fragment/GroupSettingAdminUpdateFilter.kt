/*
 * Passes a group admin update event only when its groupId equals the settings fragment's groupId
 * at the time of the test.
 */
package com.maverick.group.fragment

import com.maverick.base.event.group.GroupAdminInfoUpdateEvent
import io.reactivex.functions.Predicate

class GroupSettingAdminUpdateFilter(val fragment :GroupSettingFragment): Predicate<GroupAdminInfoUpdateEvent> {
    override fun test(t: GroupAdminInfoUpdateEvent): Boolean {
        return fragment.run {
            t.groupId == groupId
        }
    }
}
