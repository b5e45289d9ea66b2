/*
 * Click handler for the follow button on a profile. After logging, optional haptics and the shared
 * debounce, it reads the profile view's user. A relationship matching either RoomModeUtils check
 * opens the unfollow dialog. Otherwise, a user that cannot be followed sets the view model's
 * actionResult to true.
 */
package com.maverick.profile.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.widget.ShapeLinearLayout
import com.maverick.common.viewmodel.UserProfileViewModel
import app.room.mode.RoomModeUtils
import app.chat.canFollow

class FollowClickListener(
    val hapticBefore: Boolean,
    val target: View,
    val intervalMillis: Long,
    val hapticAfter: Boolean,
    val profileInfoView: ProfileInfoView,
    val viewModel: UserProfileViewModel
) : View.OnClickListener {
     override fun onClick(v: View?) {
         ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
                // hapticBefore fires on every click, including clicks the debounce then drops.
                if (hapticBefore) {
                    performHapticFeedback()
                }
                val uptimeMillis = SystemClock.uptimeMillis()
                // Ignore repeated clicks within intervalMillis; checkable views always pass
                if (ClickTimeTracker.elapsedSinceLastClick(target, uptimeMillis) > intervalMillis || target is Checkable) {
                    target.setLastClickTime(uptimeMillis)
                    if (hapticAfter) {
                        performHapticFeedback()
                    }
                    // A target that is not a ShapeLinearLayout throws ClassCastException, and the
                    // cast result is not used.
                    target as ShapeLinearLayout
                    val user = profileInfoView.user
                    // A null user skips everything below.
                    user?.run {
                        if (RoomModeUtils.isSpeakerMode(relationship) ||
                            RoomModeUtils.isAudienceOrSpeaker(relationship)) {
                            profileInfoView.showUnFollowDialog(user)
                        } else if (!user.canFollow()) {
                            // This runs only when neither relationship check matches and canFollow
                            // is false. If canFollow is true, this listener does nothing further.
                            viewModel.actionResult.setValue(true)
                        }
                    }
                }
            }
}
