/*
 * Groups what a video send needs: source, file path, size and duration, plus popup-party room,
 * group and catch-up fields that default to empty or zero.
 */
package com.maverick.base.entity.chat

import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.proto.MediaType

data class SendVideoParamInfo(
    val source: SendToSource,
    val path: String,
    val width: Int,
    val height: Int,
    val mediaDuration: Int,
    val md5Info: String = "",
    val videoType: Int = MediaType.VIDEO.value,
    val popupPartyRoomId: String = "",
    val popupPartyGroupId: String = "",
    val catchUpId: String = "",
    val isPopupPartyRoom: Boolean = false,
    val popupPartyStartTime: Int = 0
)
