/*
 * Stateless function object that maps a GroupUserWrapper to its inner user's uid.
 */
package com.maverick.common.group.viewmodel

import com.maverick.base.entity.GroupUserWrapper

internal object GroupViewModelPromoteGroupManagerUserIdsClosure2 : (GroupUserWrapper) -> String {
    override fun invoke(wrapper: GroupUserWrapper): String = wrapper.groupUser.userPB.uid
}
