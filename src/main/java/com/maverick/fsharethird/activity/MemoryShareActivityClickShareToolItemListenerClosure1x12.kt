/*
 * The same throttled share flow as the "tiktok" handler, but keyed on
 * RoomPhotoShareManager.lastInstagramShareTime: when the interval check passes it stamps that
 * field, reports a "sharesheet" third-party share event, opens the system share sheet and persists
 * the time under ROOM_PHOTO_SHARESHEET_SHARE_TIME.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.manager.contacts.putUserLong
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.StringUtils
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager

internal class MemoryShareActivityClickShareToolItemListenerClosure1x12(private val activity: MemoryShareActivity) : (RoomPhotoShareInfo) -> Unit {
    override fun invoke(roomPhotoShareInfo: RoomPhotoShareInfo) {
        if (StringUtils.isIntervalPassed(
                RoomPhotoShareManager.lastInstagramShareTime,
                RoomPhotoShareManager.DEFAULT_DELAY
            )
        ) {
            // Stamped before the share runs, and putUserLong reads this same field, so both times
            // match.
            RoomPhotoShareManager.lastInstagramShareTime = System.currentTimeMillis()
            ShareAmp.reportShareGroupSnapThirdParty(
                "sharesheet",
                0,
                roomPhotoShareInfo
            )
            RoomPhotoShareManager.roomPhotoShareWithSystemSheetAction(activity, roomPhotoShareInfo)
            putUserLong(
                "ROOM_PHOTO_SHARESHEET_SHARE_TIME",
                RoomPhotoShareManager.lastInstagramShareTime
            )
        }
    }
}
