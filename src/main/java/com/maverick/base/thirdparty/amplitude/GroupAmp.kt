/*
 * Reports group creation and join events. It also offers two helpers that fill group fields: a
 * member count looked up through GroupModule.service, and a privacy label that maps true to
 * Private and false to Public.
 */
package com.maverick.base.thirdparty.amplitude

import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.LogUtil

object GroupAmp : AmplitudeTracker() {

    var TAG: String = "GroupAmp"

    fun createGroupStartReport2(source: String, info: RoomAmpInfo?) {
        val jsonObject = buildJson(Pair("source", source))
        // room_privacy is added only when info is given; without it the event carries just the
        // source.
        if (info != null) {
            jsonObject.put("room_privacy", info.roomPrivacy)
        }
        track("Create_Group_Start", jsonObject)
        LogUtil.info(TAG, "createGroupStartReport()---  source = " + source + "  jsonObject = " + jsonObject)
    }

    /** Same as createGroupStartReport2. */
    fun createGroupStartReport(source: String, info: RoomAmpInfo?) = createGroupStartReport2(source, info)

    /** The user applied to join [groupId] from [from]. */
    fun groupApplyReport(groupId: String, from: String?) {
        val jsonObject = buildJson(Pair("group_id", groupId), Pair("source", from))
        track("Group_Apply", jsonObject)
        LogUtil.info(TAG, "groupApplyReport()---  jsonObject = $jsonObject")
    }

    fun getGroupMemberCount(groupId: String?): Int {
        // A null id is passed to the lookup as an empty string, so the result is whatever
        // getGroupById returns for that.
        return GroupModule.service.getGroupById(groupId.orEmpty()).memberCount
    }

    fun getRoomPrivacyLabel(isPrivate: Boolean): String {
        if (isPrivate) {
            return "Private"
        }
        return "Public"
    }
}
