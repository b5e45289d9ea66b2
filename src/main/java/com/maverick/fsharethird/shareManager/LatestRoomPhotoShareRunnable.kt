/*
 * In an active room, launches a room share in mode 1 with one cached room photo. The cache values
 * are copied into a list and sorted with RoomPhotoShareManager's comparator, and the first one is
 * shared.
 */
package com.maverick.fsharethird.shareManager

import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.ShareThirdModule

object LatestRoomPhotoShareRunnable : Runnable {
    override fun run() {
        // Outside an active room, or with an empty cache, nothing is shared.
        if (RoomModule.getService().isInActiveRoom()) {
            if (RoomPhotoShareManager.photoInfoCache.isEmpty()) {
                return
            }

            val values = RoomPhotoShareManager.photoInfoCache.values
            val photoInfoList = ArrayList<RoomPhotoInfo>()
            for (value in values) {
                photoInfoList.add(value)
            }
            val photoInfo = photoInfoList.sortedWith(RoomPhotoShareManager.photoInfoComparator)
                    .firstOrNull()
            photoInfo?.let {
                ShareThirdModule.getService().launchRoomShare(1, it)
            }
        }
    }
}
