/*
 * Orders share sort items by sortTime from largest to smallest, so the latest use comes first.
 */
package com.maverick.fsharethird.adapter

import com.maverick.base.entity.share.RoomPhotoShareToolSortItem

object RoomPhotoShareToolSortComparator : Comparator<RoomPhotoShareToolSortItem> {
    override fun compare(p0: RoomPhotoShareToolSortItem, p1: RoomPhotoShareToolSortItem): Int {
        return p1.sortTime.compareTo(p0.sortTime)
    }
}
