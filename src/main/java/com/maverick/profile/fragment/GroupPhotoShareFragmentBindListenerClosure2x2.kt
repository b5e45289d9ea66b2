/*
 * Callback that takes share info and shows a step dialog; the Instagram story share starts only
 * when the user taps its Instagram action.
 */
package com.maverick.profile.fragment

import androidx.lifecycle.lifecycleScope
import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.fsharethird.dialog.FeedShareStepDialog
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager
import kotlinx.coroutines.launch
import community.banner.HomeNavigator

internal class GroupPhotoShareFragmentBindListenerClosure2x2(
    private val fragment: GroupPhotoShareFragment
) : (RoomPhotoShareInfo) -> Unit {
    override fun invoke(roomPhotoShareInfo: RoomPhotoShareInfo) {
        // Launched in the fragment's lifecycleScope, so the dialog is shown on the main thread and
        // is skipped if that scope is already cancelled.
        fragment.lifecycleScope.launch {
            FeedShareStepDialog(HomeNavigator.activity).apply {
                show()
                // lastShareTime is set only on this tap, so dismissing the dialog any other way
                // leaves no pending share for onResume to detect.
                onToInstagramClick = {
                    RoomPhotoShareManager
                        .roomPhotoShareWithInstagramStory(HomeNavigator.activity, roomPhotoShareInfo)
                    fragment.lastShareTime = System.currentTimeMillis()
                    dismiss()
                }
            }
        }
    }
}
