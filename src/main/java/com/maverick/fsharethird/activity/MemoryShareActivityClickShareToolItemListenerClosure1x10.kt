/*
 * Handles a share tool tap for a RoomPhotoShareInfo: only when StringUtils.isIntervalPassed
 * accepts RoomPhotoShareManager.lastSystemShareTime against DEFAULT_DELAY does it stamp the
 * current time, report a third-party share event tagged "tiktok", open the system share sheet and
 * persist the time under ROOM_PHOTO_TIKTOK_SHARE_TIME.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.manager.contacts.putUserLong
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.StringUtils
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager

internal class MemoryShareActivityClickShareToolItemListenerClosure1x10(private val activity: MemoryShareActivity) : (RoomPhotoShareInfo) -> Unit {
    override fun invoke(roomPhotoShareInfo: RoomPhotoShareInfo) {
        if (StringUtils.isIntervalPassed(
                RoomPhotoShareManager.lastSystemShareTime,
                RoomPhotoShareManager.DEFAULT_DELAY
            )
        ) {
            // putUserLong reads this field back, so the in-memory and persisted times are the same
            // value.
            RoomPhotoShareManager.lastSystemShareTime = System.currentTimeMillis()
            ShareAmp.reportShareGroupSnapThirdParty(
                "tiktok",
                0,
                roomPhotoShareInfo
            )
            RoomPhotoShareManager.roomPhotoShareWithSystemSheetAction(activity, roomPhotoShareInfo)
            putUserLong(
                "ROOM_PHOTO_TIKTOK_SHARE_TIME",
                RoomPhotoShareManager.lastSystemShareTime
            )
        }
    }
}
