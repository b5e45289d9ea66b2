/*
 * Orders room photos newest first: second is compared to first, so a later receiveTime sorts
 * earlier.
 */
package com.maverick.fsharethird.shareManager

import com.maverick.base.entity.RoomPhotoInfo

object ReceiveTimeComparator : Comparator<RoomPhotoInfo> {

    override fun compare(first: RoomPhotoInfo?, second: RoomPhotoInfo?): Int {
        return second!!.receiveTime.compareTo(first!!.receiveTime)
    }
}
