/*
 * Single click callback for leaving or deleting a group, keyed by id.
 */
package com.maverick.group.listener

interface GroupSettingListener {
    fun onLeaveOrDeleteGroupClick(groupId: String)
}
