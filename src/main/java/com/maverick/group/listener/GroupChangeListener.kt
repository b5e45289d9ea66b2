/*
 * Callback pair for reporting a group's update or removal, each with its GroupAddApply.
 */
package com.maverick.group.listener

import com.maverick.common.group.data.GroupAddApply

interface GroupChangeListener {
    fun onGroupUpdated(group: GroupAddApply)
    fun onGroupRemoved(group: GroupAddApply)
}
