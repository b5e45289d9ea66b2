/*
 * Data event pairing a Group with updateType codes 1 to 4, numbered independently of
 * GroupInfoUpdateEvent's codes with the same names.
 */
package com.maverick.base.event.group

import com.maverick.base.database.entity.Group

data class GroupMeNotJoinUpdateEvent(var group: Group, var updateType: Int) {

    companion object {
        const val GROUP_ADDED_UPDATE = 1
        const val GROUP_MQTT_GROUP_UPDATE = 2
        const val GROUP_MQTT_GROUP_DETAIL_UPDATE = 3
        const val GROUP_PRIVACY_UPDATE = 4
    }
}
