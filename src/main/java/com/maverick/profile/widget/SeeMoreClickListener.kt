/*
 * Click handler that toggles the profile bio between a three-line preview and an expanded view,
 * switching the expand label's text to match. It first runs logging, optional haptics and the
 * shared debounce.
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
import com.maverick.lobby.R
import databinding.ProfileBinding

class SeeMoreClickListener(
    val hapticBefore: Boolean,
    val target: View,
    val intervalMillis: Long,
    val hapticAfter: Boolean,
    val binding: ProfileBinding,
    val profileInfoView: ProfileInfoView
) : View.OnClickListener {
     /**
      * Unlike the other profile listeners, v is non-null here.
      */
     override fun onClick(v: View) {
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
            target as TextView
            // The bio expands only when it shows exactly three lines under a three-line cap.
            // Example: a long bio at maxLines 3 has lineCount 3, so the cap becomes 300 and the
            // label switches to collapse. The next click sees maxLines 300 and collapses it. A
            // two-line bio takes the else branch and keeps the see-more label.
            if (binding.textBio.lineCount == 3 && binding.textBio.maxLines == 3) {
                // 300 is the cap while expanded, so text beyond 300 lines is still cut.
                binding.textBio.maxLines = 300
                binding.textBioExpand.text =
                    profileInfoView.context.getString(R.string.common_see_more_collapse)
            } else {
                binding.textBio.maxLines = 3
                binding.textBioExpand.text =
                    profileInfoView.context.getString(R.string.common_see_more)
            }
        }
    }
}
