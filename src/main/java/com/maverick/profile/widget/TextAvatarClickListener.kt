/*
 * Click handler for a TextView avatar target. After logging, optional haptics and the shared
 * debounce, it opens AvatarPictureActivity only when UserManager.isMe(userId) holds.
 */
package com.maverick.profile.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.util.UserManager
import com.maverick.profile.activity.AvatarPictureActivity
import databinding.ProfileBinding

class TextAvatarClickListener(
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
                    target.setLastClickTime(uptimeMillis)
                    if (hapticAfter) {
                        performHapticFeedback()
                    }
                    // A target that is not a TextView throws ClassCastException.
                    target as TextView
                    if (UserManager.isMe(userId)) {
            // The avatar image view from the binding, not the clicked TextView, is passed. A
            // missing user or photo becomes an empty string.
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
