/*
 * Data event pairing a Group entity with an integer updateType code taken from the companion
 * constants. getApplyCount and getGroupId read through to the held group at call time, so they
 * reflect that object's current values, not values copied when the event was built. Both
 * properties are var, so a receiver can replace the group or the code after the event is created.
 */
package com.maverick.base.event.group

import com.maverick.base.database.entity.Group

data class GroupInfoUpdateEvent(var group: Group, var updateType: Int) {

    fun getApplyCount(): Int {
        return group.applyCount
    }

    fun getGroupId(): String {
        return group.groupId
    }

    /**
     * Codes run from 0 to 31 without gaps, with 0 meaning unknown. They are numbered separately
     * from GroupMeNotJoinUpdateEvent's codes, so the same name can carry a different number:
     * GROUP_ADDED_UPDATE is 15 here but 1 there.
     */
    companion object {
        const val GROUP_UPDATE_UNKNOWN = 0
        const val GROUP_NAME_UPDATE = 1
        const val GROUP_NAME_DESCRIPTION = 2
        const val GROUP_MEMBER_ADD_UPDATE = 3
        const val GROUP_MEMBER_REDUCE_UPDATE = 4
        const val GROUP_MEMBER_COUNT_UPDATE = 5
        const val GROUP_MY_BG_UPDATE = 6
        const val GROUP_OTHER_BG_UPDATE = 7
        const val GROUP_AVATAR_MY_SET_UPDATE = 8
        const val GROUP_AVATAR_OTHER_SET_UPDATE = 9
        const val GROUP_MUTE_UPDATE = 10
        const val GROUP_SORT_UPDATE = 11
        const val GROUP_LAST_MSG_UPDATE = 12
        const val GROUP_PLAYING_ROOM_UPDATE = 13
        const val GROUP_CREATE_UPDATE = 14
        const val GROUP_ADDED_UPDATE = 15
        const val GROUP_KIT_UPDATE = 16
        const val GROUP_DEL = 17
        const val GROUP_MQTT_GROUP_UPDATE = 18
        const val GROUP_MQTT_GROUP_DETAIL_UPDATE = 19
        const val GROUP_PRIVACY_UPDATE = 20
        const val GROUP_ME_ACCEPT_JOIN_GROUP = 21
        const val GROUP_APPLY_UPDATE = 22
        const val GROUP_REMOVE_MY_ADMIN = 23
        const val GROUP_MY_SENT = 24
        const val GROUP_PLAYING_ROOM_TIPS = 25
        const val FETCH_GROUP_ROOM_IN_CHAT_ROOM = 26
        const val SOMEONE_JOIN_GROUP_ROOM = 27
        const val GROUP_ENABLE_POPUP_PARTY_UPDATE = 28
        const val GROUP_MUTE_POPUP_PARTY_UPDATE = 29
        const val GROUP_PARTY_FREQUENCY_UPDATE = 30
        const val GROUP_PARTY_TIME_LIMIT = 31
    }
}
