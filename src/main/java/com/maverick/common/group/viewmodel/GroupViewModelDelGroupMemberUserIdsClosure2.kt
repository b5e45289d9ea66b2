/*
 * Maps a group user wrapper to the uid of its nested user record.
 */
package com.maverick.common.group.viewmodel

import com.maverick.base.entity.GroupUserWrapper

internal object GroupViewModelDelGroupMemberUserIdsClosure2 : (GroupUserWrapper) -> String {
    override fun invoke(wrapper: GroupUserWrapper): String = wrapper.groupUser.userPB.uid
}
