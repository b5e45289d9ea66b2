/*
 * Click handler for the profile avatar image. After logging, optional haptics and the shared
 * debounce, it opens AvatarPictureActivity only when UserManager.isMe(userId) is true. It passes
 * the avatar image view and the current photo.
 */
package com.maverick.profile.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.util.UserManager
import com.maverick.common.widget.MovingHeadView
import com.maverick.profile.activity.AvatarPictureActivity
import databinding.ProfileBinding

class HeadAvatarClickListener (
    val hapticBefore: Boolean,
    val target: View,
    val intervalMillis: Long,
    val hapticAfter: Boolean,
    val userId: String,
    val profileInfoView: ProfileInfoView,
    val binding: ProfileBinding
) : View.OnClickListener {
     override fun onClick(v: View?) {
         ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
                if (hapticBefore) {
                    performHapticFeedback()
                }
                val uptimeMillis = SystemClock.uptimeMillis()
                // Ignore repeated clicks within intervalMillis; checkable views always pass
                if (ClickTimeTracker.elapsedSinceLastClick(target, uptimeMillis) > intervalMillis || target is Checkable) {
                    // The timestamp is stored before the action, so a click on another user's
                    // avatar still resets the debounce window.
                    target.setLastClickTime(uptimeMillis)
                    if (hapticAfter) {
                        performHapticFeedback()
                    }
                    // A target that is not a MovingHeadView throws ClassCastException.
                    target as MovingHeadView
                    if (UserManager.isMe(userId)) {
            // A null user or null profilePhoto is passed as an empty string. Another user's avatar
            // gets no response.
            AvatarPictureActivity.start(
                profileInfoView.context,
                binding.imageProfileAvatar,
                profileInfoView.user?.profilePhoto ?: "",
                userId
            )
        }
                }
            }
}
