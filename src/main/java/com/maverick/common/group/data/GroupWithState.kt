/*
 * Pairs a group with its invite state as a GroupDataBase item.
 */
package com.maverick.common.group.data

import com.maverick.base.database.entity.Group
import com.maverick.common.share.adapter.InviteState

class GroupWithState(
    val group: Group,
    val state: InviteState
) : GroupDataBase() {

}
