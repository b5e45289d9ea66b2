/*
 * Function object that passes room photo share info to RoomPhotoShareManager's Instagram Story
 * share, using the fragment's activity.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager

class RoomScreenshotFragmentBindsClosure3x2(
    private val fragment: RoomScreenshotFragment
) : (RoomPhotoShareInfo) -> Unit {
    override fun invoke(roomPhotoShareInfo: RoomPhotoShareInfo) {
        RoomPhotoShareManager.roomPhotoShareWithInstagramStory(
            fragment.requireActivity(),
            roomPhotoShareInfo
        )
        // Stores the share start time on the fragment.
        fragment.lastSharedTime = System.currentTimeMillis()
    }
}
