/*
 * Extracts the uid from a wrapped group user, for building lists of user ids.
 */
package com.maverick.common.group.viewmodel

import com.maverick.base.entity.GroupUserWrapper

internal object GroupViewModelDemoteGroupManagerUserIdsClosure2 : (GroupUserWrapper) -> String {
    override fun invoke(wrapper: GroupUserWrapper): String = wrapper.groupUser.userPB.uid
}
