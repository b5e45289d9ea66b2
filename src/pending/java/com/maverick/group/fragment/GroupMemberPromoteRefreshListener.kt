package com.maverick.group.fragment

import af.e_2
import xe.f_2

class GroupMemberPromoteRefreshListener(val fragment: GroupMemberPromoteFragment) :
    e_2 {
    override fun i(refreshLayout: f_2) {
        with(fragment) {
            // The current number of loaded users is used as the offset, so the next page continues
            // after them.
            loadGroupMembers(groupSettingViewModel.getAllGroupUsers(getGroupId()).size, false)
        }
    }
}
