/*
 * Carries one peek's parameters: rear and front video and cover paths with their MD5s, caption,
 * size, target ids and popup party timing; needUpload checks which paths are already HTTP URLs.
 */
package com.maverick.base.entity.chat

import com.maverick.base.entity.snapshot.SendToSource

data class NewPeekParamInfo(
    val sendToDataSource: SendToSource?,
    val rollCallType: Int,
    val rearVideoPath: String,
    val rearCoverPath: String,
    val frontVideoPath: String,
    val frontCoverPath: String,
    val caption: String,
    val width: Int,
    val height: Int,
    val md5Rear: String,
    val md5Front: String,
    val roomId: String,
    val groupId: String,
    val catchUpId: String,
    val isPopupPartyRoom: Boolean,
    val popupPartyStartTime: Int = 0
)
