package com.maverick.group.fragment

import app.event.GroupInviteEvent
import io.reactivex.functions.Consumer as e_2

class GroupSettingMembersChangeConsumer(val fragment: GroupSettingFragment) :
    e_2<GroupInviteEvent> {
    /**
     * Adjusts the member count by the event's user list and then rebuilds the settings list. Both
     * flags are checked independently, so an event with both set adds and then subtracts.
     */
    override fun accept(items: GroupInviteEvent) {
        with(fragment) {
            with(items) {
                if (isAdded) {
                    groupViewModel.totalMembers += users.size
                    // Only added users are passed on to the non-manager list. Removals change the
                    // count alone.
                    groupSettingViewModel.updateNonManagerUsers(groupId, users, false)
                }
                if (isRemoved) {
                    groupViewModel.totalMembers -= users.size
                }
                buildItems()
            }
        }
    }
}
