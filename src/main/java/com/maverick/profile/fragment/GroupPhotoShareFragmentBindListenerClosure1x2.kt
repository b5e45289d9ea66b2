/*
 * Callback that takes share info, starts a Snapchat share from HomeNavigator's activity and marks
 * the fragment's share time.
 */
package com.maverick.profile.fragment

import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager
import community.banner.HomeNavigator

internal class GroupPhotoShareFragmentBindListenerClosure1x2(
    private val fragment: GroupPhotoShareFragment
) : (RoomPhotoShareInfo) -> Unit {
    override fun invoke(roomPhotoShareInfo: RoomPhotoShareInfo) {
        RoomPhotoShareManager
            .roomPhotoShareWithSnapChat(HomeNavigator.activity, roomPhotoShareInfo)
        // Stamped after the hand-off, so the fragment's next onResume can measure how long the
        // user was away.
        fragment.lastShareTime = System.currentTimeMillis()
    }
}
