/*
 * Takes a room photo share info and passes it, together with the activity it holds, to the
 * manager's WhatsApp share.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager

class MemoryShareActivityClickShareToolItemListenerClosure1x6(
    private val activity: MemoryShareActivity
) : Function1<RoomPhotoShareInfo, Unit> {
    override fun invoke(info: RoomPhotoShareInfo) {
        RoomPhotoShareManager.roomPhotoShareWithWhatsApp(activity, info)
    }
}
