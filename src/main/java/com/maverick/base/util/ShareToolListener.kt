package com.maverick.base.util

import com.maverick.base.entity.share.RoomPhotoShareToolDataItem

/**
 * Told when a share tool (Snapchat, Instagram, more...) in a share panel is tapped. The panel
 * calls [onToolClick]; listeners override onShareToolClick or onShareToolItemClicked, which both
 * receive the tapped tool.
 */
interface ShareToolListener {

    fun onToolClick(item: RoomPhotoShareToolDataItem) {
        onShareToolClick(item)
        onShareToolItemClicked(item)
    }

    fun onShareToolClick(item: RoomPhotoShareToolDataItem) {}

    fun onShareToolItemClicked(item: RoomPhotoShareToolDataItem) {}
}
