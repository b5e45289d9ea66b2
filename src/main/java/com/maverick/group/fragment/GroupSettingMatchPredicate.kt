/*
 * Passes a group invite event only when its groupId equals the settings fragment's current
 * groupId.
 */
package com.maverick.group.fragment

import app.event.GroupInviteEvent
import io.reactivex.functions.Predicate

class GroupSettingMatchPredicate(val fragment :GroupSettingFragment): Predicate<GroupInviteEvent> {
    override fun test(t: GroupInviteEvent): Boolean {
        return fragment.run {
            t.groupId == groupId
        }
    }
}
