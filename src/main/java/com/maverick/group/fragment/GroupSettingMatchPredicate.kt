package com.maverick.group.fragment

import app.event.GroupInviteEvent
import io.reactivex.functions.Predicate as g_2

/**
 * Lets through only invite events for the group this fragment shows.
 */
class GroupSettingMatchPredicate(val fragment :GroupSettingFragment): g_2<GroupInviteEvent> {
    override fun test(t: GroupInviteEvent): Boolean {
        return fragment.run {
            t.groupId == groupId
        }
    }
}
