/*
 * Applies a group invite event to the settings screen by adjusting the member total and then
 * rebuilding the items.
 */
package com.maverick.group.fragment

import app.event.GroupInviteEvent
import io.reactivex.functions.Consumer

class GroupSettingMembersChangeConsumer(val fragment: GroupSettingFragment) :
    Consumer<GroupInviteEvent> {
    override fun accept(items: GroupInviteEvent) {
        with(fragment) {
            with(items) {
                // isAdded and isRemoved are checked one after the other, so an event with both set
                // adds and then removes users.size.
                if (isAdded) {
                    groupViewModel.totalMembers += users.size
                    groupSettingViewModel.updateNonManagerUsers(groupId, users, false)
                }
                if (isRemoved) {
                    groupViewModel.totalMembers -= users.size
                }
                // Items are rebuilt on every event, even when neither flag is set.
                buildItems()
            }
        }
    }
}
