/*
 * Handles an SMS share choice. When the shared delay has passed since the last stored share time,
 * it records a new time, reports the share, opens the system share sheet for this activity and
 * info, and saves that time as a user value. If the delay has not passed, nothing happens.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.manager.contacts.setUserLong
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.StringUtils
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager

class MemoryShareActivityClickShareToolItemListenerClosure1x2(
    private val activity: MemoryShareActivity
) : Function1<RoomPhotoShareInfo, Unit> {
    override fun invoke(info: RoomPhotoShareInfo) {
        val manager = RoomPhotoShareManager
        // Skip the share if the previous one was too recent
        val isIntervalElapsed = StringUtils.isIntervalElapsed(RoomPhotoShareManager.lastInstagramShareTime, RoomPhotoShareManager.DEFAULT_DELAY)
        if (isIntervalElapsed) {
            // The time is set before the share call, so the setUserLong below stores this same
            // value.
            RoomPhotoShareManager.lastInstagramShareTime = System.currentTimeMillis()
            ShareAmp.reportShareGroupSnapThirdParty("SMS", 0, info)
            manager.roomPhotoShareWithSystemSheetAction(activity, info)

            setUserLong("ROOM_PHOTO_SMS_SHARE_TIME",
                RoomPhotoShareManager.lastInstagramShareTime
            )
        }
    }
}
