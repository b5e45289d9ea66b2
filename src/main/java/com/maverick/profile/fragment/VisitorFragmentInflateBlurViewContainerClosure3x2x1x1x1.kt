/*
 * Shares a prepared room photo to Instagram Story and records it as a type 1 share, so onResume
 * waits 5000 ms before unlocking. The step dialog is then dismissed.
 */
package com.maverick.profile.fragment

import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.fsharethird.dialog.FeedShareStepDialog
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager
import community.banner.HomeNavigator

class VisitorFragmentInflateBlurViewContainerClosure3x2x1x1x1(
        private val roomPhotoShareInfo: RoomPhotoShareInfo,
        private val fragment: VisitorFragment,
        private val dialog: FeedShareStepDialog) : () -> Unit {
    override fun invoke() {
        fragment.run {
            RoomPhotoShareManager.roomPhotoShareWithInstagramStory(HomeNavigator.activity, roomPhotoShareInfo)
            shareType = 1
            recordShareTime()
        }
        // Runs after the share call returns and the time is recorded, so the dialog closes last.
        dialog.dismiss()
    }
}
